// Stand-in for the Audience Network ads SDK: marker for an ad.
package com.facebook.ads;

public interface Ad {
}
