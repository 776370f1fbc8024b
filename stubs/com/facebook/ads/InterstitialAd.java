// Stand-in for Facebook Audience Network's InterstitialAd (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

import android.content.Context;

/**
 * A show of a loaded ad answers displayed, the impression, then dismissed.
 */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void loadAd() {
        load();
    }

    @Override
    void shown(InterstitialAdListener listener) {
        // No screen appears: displayed and dismissed come back to back.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
