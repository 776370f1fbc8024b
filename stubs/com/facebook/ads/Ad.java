// Stand-in for Facebook Audience Network's Ad (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    boolean isAdInvalidated();
}
