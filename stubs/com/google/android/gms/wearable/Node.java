// Stand-in for the wearable data layer: a connected device.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
