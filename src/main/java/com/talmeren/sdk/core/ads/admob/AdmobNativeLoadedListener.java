/*
 * Receives each unified native ad delivered by the AdLoader that AdmobNativeAd builds and stores
 * it in that instance's nativeAd field, where isNativeAdReady and getNativeAd read it.
 */
package com.talmeren.sdk.core.ads.admob;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobNativeAd admobNativeAd;

    AdmobNativeLoadedListener(AdmobNativeAd admobNativeAd) {
        this.admobNativeAd = admobNativeAd;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        BlackLog.showLogI("AdmobNativeAd", "onUnifiedNativeAdLoaded");
        admobNativeAd.nativeAd = unifiedNativeAd;
    }
}
