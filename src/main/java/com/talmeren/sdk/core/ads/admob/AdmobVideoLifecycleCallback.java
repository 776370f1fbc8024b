/*
 * Video lifecycle callback that AdmobNativeAd.populateAdView attaches to ads with video content;
 * it logs when playback ends, then runs the base implementation.
 */
package com.talmeren.sdk.core.ads.admob;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.VideoController;

class AdmobVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {

    final AdmobNativeAd admobNativeAd;

    AdmobVideoLifecycleCallback(AdmobNativeAd admobNativeAd) {
        this.admobNativeAd = admobNativeAd;
    }

    @Override
    public void onVideoEnd() {
        BlackLog.showLogW("AdmobNativeAd","Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}
