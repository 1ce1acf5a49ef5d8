/*
 * Every constructor sets the threshold to one after calling super, so inflation from XML and
 * creation in code behave alike; a new constructor needs the same call.
 */
package com.solvino.craft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The search box: it suggests from the first typed character.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
        setThreshold(1);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThreshold(1);
    }
}
