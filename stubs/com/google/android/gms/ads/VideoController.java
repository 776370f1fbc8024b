// Stand-in for Google Mobile Ads' VideoController (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

/**
 * The stand-in's native ads are placeholders without video, so no video callback is ever made.
 */
public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return 0f;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
