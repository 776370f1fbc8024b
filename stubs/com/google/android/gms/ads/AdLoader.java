// Stand-in for Google Mobile Ads' AdLoader (native ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A load with a unit id hands a new placeholder ad to the loaded listener, then answers loaded;
 * an empty id answers failed (code 1). Answers come on the main thread after the call returns.
 */
public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener listener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        loadedListener = builder.loadedListener;
        listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        // Nothing is requested here: the answer is posted to the main looper and comes after
        // loadAd returns, whereas the real loader fetches an ad over the network first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdFailedToLoad(1);
                return;
            }
            if (loadedListener != null) loadedListener.onUnifiedNativeAdLoaded(new PlaceholderAd(listener));
            if (listener != null) listener.onAdLoaded();
        });
    }

    /**
     * A native ad with no assets and no video; its first showing answers the impression.
     */
    private static class PlaceholderAd extends UnifiedNativeAd {
        private final VideoController videoController = new VideoController();
        private AdListener listener;

        PlaceholderAd(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void destroy() {
            listener = null;
        }

        @Override
        public VideoController getVideoController() {
            return videoController;
        }

        @Override
        protected void recordImpression() {
            if (listener != null) listener.onAdImpression();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener listener;

        /**
         * The context is ignored here, unlike the real builder, which uses it for the load.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // the placeholder has no video or AdChoices icon to place
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
