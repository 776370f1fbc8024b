// Stand-in for Google Mobile Ads' UnifiedNativeAd (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Unlike the real class, no asset getters such as getHeadline exist.
 */
public abstract class UnifiedNativeAd {

    public abstract void destroy();

    public abstract VideoController getVideoController();

    /**
     * Stand-in hook: called by UnifiedNativeAdView the first time it is shown with this ad.
     */
    protected void recordImpression() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
