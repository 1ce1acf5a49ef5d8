// Stand-in for the Droppy popup menu library: the click callback.
package com.shehabic.droppy;

import android.view.View;

/** Called with the anchor view and the chosen item's position among the added items. */
public interface DroppyClickCallbackInterface {
    void call(View v, int id);
}
