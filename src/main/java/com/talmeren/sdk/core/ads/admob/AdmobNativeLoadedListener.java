package com.talmeren.sdk.core.ads.admob;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Hands the loaded native ad back to the owning AdmobNativeAd.
 */
class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobNativeAd outer;

    AdmobNativeLoadedListener(AdmobNativeAd admobNativeAd) {
        outer = admobNativeAd;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        BlackLog.showLogI("AdmobNativeAd", "onUnifiedNativeAdLoaded");
        // The only place nativeAd becomes non-null, which getNativeAd() treats as ready.
        outer.nativeAd = unifiedNativeAd;
    }
}
