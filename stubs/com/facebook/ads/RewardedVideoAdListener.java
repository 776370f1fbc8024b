// Stand-in for Facebook Audience Network's RewardedVideoAdListener (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
