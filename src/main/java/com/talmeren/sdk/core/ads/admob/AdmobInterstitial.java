/*
 * Wraps a single AdMob InterstitialAd behind a lazily created singleton and turns its SDK
 * callbacks into AdEventListener and CompletionListener calls tagged with AdmobManager's
 * platformName. init stores the unit id and both listeners, creates the ad when none exists or its
 * unit differs, and starts a load. show displays a loaded ad, or else makes sure an ad exists,
 * starts another load and returns false. The inner listener shares placementId, the callbacks and
 * the ad with the outer object, forwards most events only when the ad's unit equals placementId,
 * and reloads after each close, where the reward outcome is decided by how long the ad stayed
 * open.
 */
package com.talmeren.sdk.core.ads.admob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talmeren.sdk.core.ads.MergeAdsApi.AdEventListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.CompletionListener;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.info.GameConfig;

public class AdmobInterstitial {
    private final String tag = "MergeAds-AdmobApi-VideoAd";
    private static AdmobInterstitial instance;
    /**
     * Empty until a successful init; isReady and show both return false while it is empty.
     */
    private String placementId = "";

    private AdEventListener adCallback;
    private CompletionListener rewardCallback;
    private InterstitialAd interstitialAd;
    /**
     * One listener instance is attached to every ad this object creates, so its openTime carries
     * across ads.
     */
    private InterstitialListener listener = new InterstitialListener();

    private AdmobInterstitial() {
    }

    /**
     * Created on the first call and returned on every later call; the private constructor keeps
     * other code from making a second one.
     */
    public static AdmobInterstitial getInstance() {
        if (instance == null) {
            instance = new AdmobInterstitial();
        }
        return instance;
    }

    /**
     * True only after init set a unit id and the current ad reports a finished load; false before
     * init or while a load is pending.
     */
    public boolean isReady() {
        BlackLog.showLogD(tag, "isReady()");
        boolean complete = false;
        if (interstitialAd != null && !TextUtils.isEmpty(placementId)) {
            complete = interstitialAd.isLoaded();
        }
        return complete;
    }

    /**
     * Requests a new ad only when an ad object exists and holds no loaded ad, so calls before init
     * or while a loaded ad waits to be shown do nothing.
     */
    public void load() {
        BlackLog.showLogD(tag, "load()");
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
        }
    }

    /**
     * Returns true only when an ad is shown by this call; in every other case with a unit id it
     * makes sure an ad exists and starts a load so a later call can succeed, e.g. a call right
     * after init, before loading ends, returns false and issues another loadAd.
     */
    public boolean show(Activity activity) {
        BlackLog.showLogD(tag, "show()");
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        if (interstitialAd != null) {
            // setAdUnitId runs only when the ad is created; init creates a new ad for a different
            // id, so the units match here.
            if (interstitialAd.isLoaded() && interstitialAd.getAdUnitId().equals(placementId)) {
                interstitialAd.show();
                return true;
            }
        } else {
            // Reached when show runs with a unit id but no ad object, building the ad the same way
            // init does.
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(placementId);
            interstitialAd.setAdListener(listener);
        }

        // Reached when the ad was just created or holds no loaded ad; the result arrives later
        // through onAdLoaded or onAdFailedToLoad.
        interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
        return false;
    }

    /**
     * Returns false and changes nothing when placement_id is null or empty; otherwise it returns
     * true, because the ad is non-null by the time of the check below.
     */
    public boolean init(@NonNull Activity activity, String placement_id, @NonNull AdEventListener adListener, @NonNull CompletionListener rewardListener) {
        BlackLog.showLogD(tag, "init() placementId = " + placement_id);
        if (TextUtils.isEmpty(placement_id)) {
            return false;
        }

        // Debug builds use the AdMob sample interstitial video unit
        if (StoragePaths.debugMode) {
            placementId = "ca-app-pub-3940256099942544/8691691433";
        } else {
            placementId = placement_id;
        }

        // Stored even when the ad is reused, so a later init sends events to the new listeners.
        adCallback = adListener;
        rewardCallback = rewardListener;

        // Created once per unit id; a repeated init with another id creates a new ad for it.
        if (interstitialAd == null || !placementId.equals(interstitialAd.getAdUnitId())) {
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(placementId);
            interstitialAd.setAdListener(listener);
        }

        if (interstitialAd != null) {
            // Issued on every successful init, even when the reused ad is already loaded.
            interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
            return true;
        }
        return false;
    }

    /**
     * Reads the outer instance's fields; each callback fetches the current ad's unit id, and when
     * no ad exists adUnitId keeps the text null for both the log and the comparison with
     * placementId.
     */
    private class InterstitialListener extends AdListener {
        /**
         * Wall-clock milliseconds of the last open, or 0 when no open is pending; onAdClosed
         * compares it against the close time to decide the reward.
         */
        private long openTime = 0;

        @Override
        public void onAdClicked() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdClicked() -> placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
            if (adCallback != null && placementId.equals(adUnitId)) {
                adCallback.onClick(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdImpression() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdImpression() -> placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
        }

        @Override
        public void onAdLeftApplication() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdLeftApplication() -> placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
        }

        @Override
        public void onAdLoaded() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            // Read from the ad rather than assumed true, and passed to onAvailable as its second
            // argument.
            boolean isReady = interstitialAd != null && interstitialAd.isLoaded();
            BlackLog.showLogD(tag, "onAdLoaded() -> placement_id:" + adUnitId + " - isReady = " + isReady + " mPlaceMentId:" + placementId);

            if (adCallback != null && placementId.equals(adUnitId)) {
                adCallback.onAvailable(AdmobManager.getInstance().platformName, isReady);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdFailedToLoad() -> ERROR_CODE:" + i + " placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
            if (adCallback != null) {
                adCallback.onFailedToFetch(AdmobManager.getInstance().platformName);
            }
            openTime = 0;
        }

        @Override
        public void onAdOpened() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdOpened() -> placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
            // onAudioStarted is sent before onShow, matching onAdClosed, which sends
            // onAudioFinished before onHide.
            if (adCallback != null && placementId.equals(adUnitId)) {
                String adType = AdmobManager.getInstance().platformName;
                adCallback.onAudioStarted(adType);
                adCallback.onShow(adType);
            }
            // Recorded even when no event was forwarded, so the reward timer runs for any opened
            // ad.
            openTime = System.currentTimeMillis();
        }

        @Override
        public void onAdClosed() {
            String adUnitId = "null";
            if (interstitialAd != null) {
                adUnitId = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(tag, "onAdClosed() -> placement_id:" + adUnitId + " mPlaceMentId:" + placementId);
            if (adCallback != null && placementId.equals(adUnitId)) {
                String adType = AdmobManager.getInstance().platformName;
                adCallback.onAudioFinished(adType);
                adCallback.onHide(adType);
            }
            // Counts as watched only if the ad stayed open for more than 15 seconds
            if (rewardCallback != null) {
                // The reward is reported without the unit check; with openTime 0 (never opened or
                // after a failed load) it is always incomplete, and e.g. opened at 1000 ms and
                // closed at 16000 ms gives 15000, not above 15000, so onIncomplete, while a close
                // at 16001 ms gives onComplete.
                if (openTime > 0 && (System.currentTimeMillis() - openTime > 15 * 1000)) {
                    rewardCallback.onComplete(AdmobManager.getInstance().platformName);
                } else {
                    rewardCallback.onIncomplete(AdmobManager.getInstance().platformName);
                }
            }
            // Cleared before reloading so the next ad starts with no open recorded; load then
            // fetches the next interstitial if none is loaded.
            openTime = 0;
            load();
        }
    }
}
