/*
 * Holds the plain video placement and its two listeners for UnityAdsManager's shared listener,
 * which checks this placement before the rewarded one. It wraps UnityAds readiness and show calls
 * for that placement. init stores the placement only on supported devices. It returns true only
 * when the SDK was already initialized; otherwise it starts initialization with the configured
 * game ID and returns false.
 */
package com.talmeren.sdk.core.merge.ads.unity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.ads.MergeAdsApi;
import com.talmeren.sdk.frame.info.GameConfig;
import com.unity3d.ads.UnityAds;

/**
 * @Description: 视频广告
 */
public class UnityVideoAd {
    protected final String logTag = "MergeAds-UnityAdsApi-VideoAd";
    private static UnityVideoAd instance;
    protected String placementId = "";
    protected MergeAdsApi.AdEventListener adListener;
    protected MergeAdsApi.CompletionListener rewardListener;

    private UnityVideoAd() {
    }

    protected static UnityVideoAd getInstance() {
        if (instance == null) {
            instance = new UnityVideoAd();
        }
        return instance;
    }

    public boolean init(@NonNull Activity activity, String placement_id, @NonNull MergeAdsApi.AdEventListener adListener, @NonNull MergeAdsApi.CompletionListener rewardListener) {
        BlackLog.showLogD(logTag, "init() placement_id = " + placement_id);

        if (TextUtils.isEmpty(placement_id)) {
            return false;
        }

        // An unsupported device leaves placement and listeners unchanged and makes init return
        // false.
        if (UnityAds.isSupported()) {
            this.placementId = placement_id;

            this.adListener = adListener;
            this.rewardListener = rewardListener;

            if (UnityAds.isInitialized()) {
                return true;
            } else {
                UnityAds.initialize(activity, GameConfig.getUnityAdsGameId(), UnityAdsManager.getInstance().listener);
                return false;
            }
        }

        return false;
    }


    public boolean isReady() {
        BlackLog.showLogD(logTag, "isReady()");

        if (!UnityAds.isSupported()) {
            return false;
        }

        // An empty placement means init has not yet succeeded on a supported device.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        if (UnityAds.isInitialized()) {
            return UnityAds.isReady(placementId);
        } else {
            return false;
        }
    }

    public void load() {
        BlackLog.showLogD(logTag, "load()");

        if (!UnityAds.isSupported()) {
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        // This only queries readiness and drops the result; no fetch is requested here.
        UnityAds.isReady(placementId);
    }

    public boolean show(Activity activity) {
        BlackLog.showLogD(logTag, "show()");

        // All four conditions must hold before showing. On failure, an uninitialized SDK is
        // initialized again and false is returned, so the caller retries after onAvailable.
        if (UnityAds.isSupported() && !TextUtils.isEmpty(placementId) && UnityAds.isReady(placementId) && activity != null) {
            UnityAds.show(activity, placementId);
            return true;
        } else {
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(activity, GameConfig.getUnityAdsGameId(), UnityAdsManager.getInstance().listener);
            }
        }

        return false;
    }

}
