/*
 * Loads and shows rewarded video through one RewardedVideoAd obtained from MobileAds, with init,
 * show and load each calling loadAd with the stored unit id and AdmobManager's shared request.
 * init must succeed first with a non-empty id; show and load reuse that id, and show builds the ad
 * itself if onDestroy cleared it. The inner listener turns SDK events into listener calls and
 * keeps a rewarded flag so a close after onRewarded does not also report an incomplete view.
 * onPause, onResume and onDestroy pass the activity lifecycle on to the ad.
 */
package com.talmeren.sdk.core.ads.admob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.AdEventListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.CompletionListener;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.info.GameConfig;

/**
 * Process-wide singleton wrapping one AdMob RewardedVideoAd. Ad events go to adCallback and the
 * reward outcome goes to rewardCallback, each tagged with AdmobManager's platformName.
 */
public class AdmobRewardedVideo {
    private final String tag = "MergeAds-AdmobApi-RewardedVideoAd";
    private static AdmobRewardedVideo instance;
    /**
     * Empty until a successful init; isReady, load, show and several listener callbacks check it
     * before acting.
     */
    private String placementId = "";

    private AdEventListener adCallback;
    private CompletionListener rewardCallback;
    private RewardedVideoAd rewardedVideoAd;
    private RewardedListener listener = new RewardedListener();

    private AdmobRewardedVideo() {
    }

    public static AdmobRewardedVideo getInstance() {
        if (instance == null) {
            instance = new AdmobRewardedVideo();
        }
        return instance;
    }

    /**
     * Requires both a unit id and an ad object, then defers to the SDK's loaded state.
     */
    public boolean isReady() {
        BlackLog.showLogD(tag, "isReady()");
        boolean complete = false;
        if (rewardedVideoAd != null && !TextUtils.isEmpty(placementId)) {
            complete = rewardedVideoAd.isLoaded();
        }
        return complete;
    }

    /**
     * Skips the request when no ad exists, an ad is already loaded or no unit id is set.
     */
    public void load() {
        BlackLog.showLogD(tag, "load()");
        if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
            if (!TextUtils.isEmpty(placementId)) {
                rewardedVideoAd.loadAd(placementId, AdmobManager.getInstance().getAdRequest());
            }
        }
    }

    /**
     * Returns true only when a loaded ad is shown by this call; in every other case with a unit id
     * it makes sure an ad exists and starts a load, returning false so the caller can try again
     * after onRewardedVideoAdLoaded.
     */
    public boolean show(Activity activity) {
        BlackLog.showLogD(tag, "show()");
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        if (rewardedVideoAd != null) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
                return true;
            }
        } else {
            // Rebuilds the ad after onDestroy nulled it, attaching the same listener init uses.
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(listener);
        }

        rewardedVideoAd.loadAd(placementId, AdmobManager.getInstance().getAdRequest());
        return false;
    }

    /**
     * Returns false for a null or empty id and otherwise true, since the ad is non-null when
     * checked below; the unit id goes to each loadAd call rather than being fixed on the ad, so a
     * new id needs no new ad object.
     */
    public boolean init(@NonNull Activity activity, String placement_id, @NonNull AdEventListener adListener, @NonNull CompletionListener rewardListener) {
        BlackLog.showLogD(tag, "init() placement_id = " + placement_id);
        if (TextUtils.isEmpty(placement_id)) {
            return false;
        }

        // Debug builds use the AdMob sample rewarded video unit
        if (StoragePaths.debugMode) {
            placementId = "ca-app-pub-3940256099942544/5224354917";
        } else {
            placementId = placement_id;
        }

        // Listeners are replaced on every init, but the ad instance below is created only once (again
        // after onDestroy) and then reused.
        adCallback = adListener;
        rewardCallback = rewardListener;

        if (rewardedVideoAd == null) {
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(listener);
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd(placementId, AdmobManager.getInstance().getAdRequest());
            return true;
        }
        return false;
    }

    /**
     * Does nothing before the ad exists or after onDestroy.
     */
    public void onPause(Activity activity) {
        BlackLog.showLogD(tag, "onPause()");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
    }

    public void onResume(Activity activity) {
        BlackLog.showLogD(tag, "onResume()");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
    }

    /**
     * Nulls the field after destroy so the next init or show builds a fresh ad through MobileAds.
     */
    public void onDestroy(Activity activity) {
        BlackLog.showLogD(tag, "onDestroy()");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
        }
        rewardedVideoAd = null;
    }

    private class RewardedListener implements RewardedVideoAdListener {
        /**
         * Set by onRewarded and cleared on each open; onRewardedVideoAdClosed reads it to decide
         * whether to report onIncomplete.
         */
        private boolean rewarded = false;

        @Override
        public void onRewarded(RewardItem rewardItem) {
            BlackLog.showLogD(tag, "onRewarded() -> mPlaceMentId:" + placementId + " RewardItem" + rewardItem.toString());
            if (rewardCallback != null && !TextUtils.isEmpty(placementId)) {
                rewardCallback.onComplete(AdmobManager.getInstance().platformName);
                rewarded = true;
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the app is forwarded to adCallback as a click.
            BlackLog.showLogD(tag, "onRewardedVideoAdLeftApplication() -> mPlaceMentId:" + placementId);
            if (rewardCallback != null && !TextUtils.isEmpty(placementId)) {
                adCallback.onClick(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            BlackLog.showLogD(tag, "onRewardedVideoAdOpened() -> mPlaceMentId:" + placementId);
            // Reset for each new showing so a reward from an earlier ad is not carried into this
            // one.
            rewarded = false;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            BlackLog.showLogD(tag, "onRewardedVideoAdClosed() -> mPlaceMentId:" + placementId);
            if (adCallback != null && !TextUtils.isEmpty(placementId)) {
                String adType = AdmobManager.getInstance().platformName;
                adCallback.onAudioFinished(adType);
                // Closed without a reward having been granted
                if (rewardCallback != null && !rewarded) {
                    rewardCallback.onIncomplete(adType);
                    rewarded = false;
                }
                adCallback.onHide(adType);
            }
            load();
        }

        @Override
        public void onRewardedVideoStarted() {
            BlackLog.showLogD(tag, "onRewardedVideoStarted() -> mPlaceMentId:" + placementId);
            if (adCallback != null && !TextUtils.isEmpty(placementId)) {
                String adType = AdmobManager.getInstance().platformName;
                adCallback.onAudioStarted(adType);
                adCallback.onShow(adType);
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            BlackLog.showLogD(tag, "onRewardedVideoAdFailedToLoad() -> error_code:" + i + " mPlaceMentId:" + placementId);
            if (adCallback != null) {
                adCallback.onFailedToFetch(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            BlackLog.showLogD(tag, "onRewardedVideoCompleted() -> mPlaceMentId:" + placementId);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            boolean isReady = false;
            if (rewardedVideoAd != null) {
                isReady = rewardedVideoAd.isLoaded();
            }
            BlackLog.showLogD(tag, "onRewardedVideoAdLoaded() -> isReady = " + isReady + " mPlaceMentId:" + placementId);

            if (adCallback != null) {
                adCallback.onAvailable(AdmobManager.getInstance().platformName, isReady);
            }
        }
    }
}
