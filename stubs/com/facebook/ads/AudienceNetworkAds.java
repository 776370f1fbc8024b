// Stand-in for Facebook Audience Network's AudienceNetworkAds (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * The stand-in has nothing to set up: every ad answers on its own.
     */
    public static void initialize(Context context) {
    }
}
