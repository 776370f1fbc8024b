// Stand-in for Facebook Audience Network's RewardedVideoAd (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

import android.content.Context;

/**
 * A show of a loaded ad answers the impression, the reward (completed), then closed.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Nothing is cached in the stand-in, so the flag changes nothing.
     */
    public void loadAd(boolean failOnCacheFailure) {
        load();
    }

    @Override
    void shown(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        // Completed comes at once, with no video played, unlike the SDK.
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
