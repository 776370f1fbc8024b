// Stand-in for Google Mobile Ads' MobileAds (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    /**
     * The stand-in has nothing to set up: every format answers on its own.
     */
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * One rewarded video ad is shared by the whole process.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * A load with a unit id answers loaded, an empty id answers failed (code 1); a show of a loaded
     * ad answers opened, started, completed, the reward, then closed. All answers come on the main
     * thread after the call returns.
     */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) listener.onRewardedVideoAdFailedToLoad(1);
                    return;
                }
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // Nothing plays here, so the whole sequence runs in one posted task and the reward
            // comes at once; the real ad rewards only after the video is watched.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                // The reward carries only this text here, with no type or amount.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String toString() {
                        return "RewardItem(stand-in)";
                    }
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void pause(Context context) {
            // nothing plays in the stand-in
        }

        @Override
        public void resume(Context context) {
            // nothing plays in the stand-in
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
