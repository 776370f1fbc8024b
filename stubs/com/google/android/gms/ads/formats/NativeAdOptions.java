// Stand-in for Google Mobile Ads' NativeAdOptions (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * The stand-in's native ads have no video and no AdChoices icon, so the options change nothing.
 */
public final class NativeAdOptions {

    public static final int ADCHOICES_BOTTOM_RIGHT = 2;

    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
