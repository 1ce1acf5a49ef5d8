/*
 * Base for screens that show a banner ad. It creates an AdBuddy in onCreate and passes pause,
 * resume and destroy on to it, handing over the subclass's banner container at destroy.
 */
package com.solvino.craft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.solvino.craft.utils.AdBuddy;

public abstract class AdActivity extends AppCompatActivity {

    AdBuddy adBuddy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adBuddy = new AdBuddy();
    }

    @Override
    public void onPause() {
        adBuddy.onPause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        adBuddy.onResume();
    }

    @Override
    public void onDestroy() {
        adBuddy.onDestroy(getBanner());
        super.onDestroy();
    }

    /**
     * Gives AdBuddy.onDestroy the container that holds the banner.
     */
    abstract ViewGroup getBanner();

}
