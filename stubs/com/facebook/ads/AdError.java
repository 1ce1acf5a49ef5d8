// Stand-in for the Audience Network ads SDK: why an ad failed.
package com.facebook.ads;

public class AdError {
    final String message;

    public AdError(String message) {
        this.message = message;
    }
}
