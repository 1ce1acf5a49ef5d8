// Stand-in for the Droppy popup menu library: one titled menu entry.
package com.shehabic.droppy;

public class DroppyMenuItem {
    final String title;

    public DroppyMenuItem(String title) {
        this.title = title;
    }
}
