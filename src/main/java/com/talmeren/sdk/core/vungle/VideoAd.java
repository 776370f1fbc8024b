/*
 * Keeps the placement id and listeners for a second Vungle placement and exposes the same check,
 * load, init and show operations as the rewarded ad, each built from Vungle's static calls. init
 * records the placement and starts the SDK through VungleAdsApi. Results of loads and plays come
 * back on VungleAdsApi's shared callbacks, which route them here only when their placement id
 * equals the one stored by init. Those callbacks check this object before the rewarded one, so
 * this placement wins if both ads hold the same id.
 */
package com.talmeren.sdk.core.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.ads.MergeAdsApi;
import com.vungle.warren.Vungle;

public class VideoAd {
    protected final String tag = "MergeAds-VungleAdsApi-VideoAd";
    /**
     * Empty until init succeeds; an empty id makes isReady, loadAd and showAd do nothing useful.
     */
    protected String placementId = "";
    protected MergeAdsApi.AdEventListener adListener;
    protected MergeAdsApi.CompletionListener rewardListener;
    private static VideoAd instance;

    /**
     * Unlike the rewarded ad, this accessor is public; VungleAdsApi keeps the same instance.
     */
    public static VideoAd getInstance() {
        if (instance == null)
            instance = new VideoAd();
        return instance;
    }

    private VideoAd() {
    }

    /**
     * A false result may come with a side effect: if the SDK runs and a placement is set, a new
     * load is requested.
     */
    public boolean isReady() {
        BlackLog.showLogD(tag, "isReady()");
        if (Vungle.isInitialized() && !TextUtils.isEmpty(placementId)) {
            if (Vungle.canPlayAd(placementId)) {
                return true;
            } else {
                Vungle.loadAd(placementId, VungleAdsApi.getInstance().loadCallback);
            }
        }
        return false;
    }

    public void loadAd() {
        BlackLog.showLogD(tag, "load()");
        // Load only when nothing is cached for this placement.
        if (Vungle.isInitialized() && !TextUtils.isEmpty(placementId) && !Vungle.canPlayAd(placementId)) {
            Vungle.loadAd(placementId, VungleAdsApi.getInstance().loadCallback);
        }
    }

    public boolean init(@NonNull Activity activity, String placementId, @NonNull MergeAdsApi.AdEventListener adListener, @NonNull MergeAdsApi.CompletionListener rewardListener) {
        BlackLog.showLogD(tag, "init() placement_id = " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        this.placementId = placementId;
        this.adListener = adListener;
        this.rewardListener = rewardListener;
        // SDK start is asynchronous through VungleInitCallback, so a first call usually sees it
        // uninitialised below.
        VungleAdsApi.getInstance().initVungle(activity);
        boolean ready = false;
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, VungleAdsApi.getInstance().loadCallback);
            // True means a load request was sent, not that an ad is available.
            ready = true;
        }
        return ready;
    }

    public boolean showAd(Activity activity) {
        BlackLog.showLogD(tag, "show()");
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        boolean ready = false;
        if (Vungle.isInitialized()) {
            if (Vungle.canPlayAd(placementId)) {
                // Each play gets a fresh AdConfig from VungleAdsApi.
                Vungle.playAd(placementId, VungleAdsApi.getInstance().createAdConfig(), VungleAdsApi.getInstance().playCallback);
                ready = true;
            } else {
                Vungle.loadAd(placementId, VungleAdsApi.getInstance().loadCallback);
            }
        } else {
            // Without a running SDK the show fails and initialisation is started for a later
            // attempt.
            VungleAdsApi.getInstance().initVungle(activity);
        }
        return ready;
    }
}
