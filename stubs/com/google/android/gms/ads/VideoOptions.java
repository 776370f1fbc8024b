// Stand-in for Google Mobile Ads' VideoOptions (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

/**
 * The stand-in's ads have no video, so the options change nothing.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
