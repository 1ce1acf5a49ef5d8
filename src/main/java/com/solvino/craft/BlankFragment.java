package com.solvino.craft;

import android.support.v4.app.Fragment;

/**
 * The empty fragment that fills the tablet sidebar until something is chosen.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }
}
