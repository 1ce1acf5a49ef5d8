// Stand-in for the Audience Network ads SDK: global ad settings.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
