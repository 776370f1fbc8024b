/*
 * Wraps a single AdMob AdView banner held by a lazily created singleton. showBanner stores the
 * placement id, call tag and listener, creates the view on first use, then calls loadBanner, which
 * starts a load unless one is already running. AdmobBannerListener compares the view's unit id
 * with placementId and forwards load, error and click events to the ISDK listener and the event
 * report, but only when the ids match and a call tag is set. Closing the ad starts a new load.
 * AdmobManager forwards its onPause, onResume and onDestroy calls here, and onDestroy drops the
 * view.
 */
package com.talmeren.sdk.core.ads.admob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;

// 谷歌横幅广告 AdmobBanner
public class AdmobBannerAd {

    /**
     * getInstance creates this on its first call, without any locking.
     */
    private static AdmobBannerAd instance;

    private final String TAG = "MergeAds-AdmobApi-BannerAd";

    private AdView adView;
    /**
     * The event handlers compare this with the view's unit id to decide whether an event is
     * forwarded.
     */
    private String placementId = "";
    /**
     * Passed back to the listener and to the event report; loadBanner and the handlers skip
     * reporting while it is empty.
     */
    private String callTag = "";
    private ISDK.BannerAdListener listener;
    /**
     * Every AdView this class creates gets this one listener object, so its handlers always read
     * the singleton's current fields.
     */
    private AdmobBannerListener adListener = new AdmobBannerListener();

    /**
     * Cleared after the first load that has a call tag and never set back, so advert_show is
     * reported at most once for the life of the singleton.
     */
    private boolean firstLoad = true;

    public void onPause() {
        BlackLog.showLogD(TAG, "onPause()");
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        BlackLog.showLogD(TAG, "onResume()");
        if (adView != null) {
            adView.resume();
        }
    }

    private AdmobBannerAd(){

    }

    /**
     * AdmobManager's constructor also calls this, so both share the same instance.
     */
    public static AdmobBannerAd getInstance(){
        if(instance == null){
            instance = new AdmobBannerAd();
        }
        return instance;
    }

    /**
     * Returns null when placement_id or call_tag is empty; otherwise starts a load and returns the
     * shared AdView. The view and its unit id are fixed by the first successful call (again after
     * onDestroy). A later call with another id changes only placementId, so events from the view
     * no longer match and are not forwarded.
     */
    public AdView showBanner(@NonNull Activity activity, @NonNull String placement_id, @NonNull String call_tag, @NonNull ISDK.BannerAdListener listener_){
        BlackLog.showLogD(TAG,"init() placement_id = "+placement_id+" call_tag = "+call_tag);
        if(TextUtils.isEmpty(placement_id) || TextUtils.isEmpty(call_tag)){
            return null;
        }

        // In debug mode a fixed unit id replaces the caller's, and placementId stores that same
        // fixed id, so events from the view still match it.
        if (StoragePaths.debugMode) {
            placementId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            placementId = placement_id;
        }
        callTag = call_tag;
        listener = listener_;
        if (adView == null) {
            // Reached only when no view exists. MobileAds is initialized with the app id from
            // GameConfig, and the size, unit id and listener are set only at creation, so later
            // calls reuse them.
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            adView = new AdView(activity);
            adView.setAdSize(AdSize.FULL_BANNER);
            adView.setAdUnitId(placementId);
            adView.setAdListener(adListener);
        }
        if(adView != null){
            loadBanner();
            return adView;
        }
        return null;
    }

    /**
     * Returns true whenever a view exists, whether or not a new load started. The isLoading check
     * keeps a second request from being issued while one is in flight. Called from showBanner and
     * after the ad is closed.
     */
    public boolean loadBanner() {
        BlackLog.showLogD(TAG,"load()");
        if(adView != null){
            if (!adView.isLoading()) {
                adView.loadAd(AdmobManager.getInstance().getAdRequest());
            }
            // The show event is tied to the first load request, not to an impression callback.
            if (firstLoad && !TextUtils.isEmpty(callTag)) {
                LogReportControl.reportAdEvent(Core.getGameActivity(), AdmobManager.getInstance().platformName, "banner", "advert_show", callTag);
                firstLoad = false;
            }
            return true;
        }
        return false;
    }

    /**
     * adView is released after destroy, so the next showBanner creates a new view.
     */
    public void onDestroy() {
        BlackLog.showLogD(TAG, "onDestroy()");
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }

    public String getCallTag() {
        return callTag;
    }

    // AdListener 谷歌广告事件
    private class AdmobBannerListener extends AdListener {
        /**
         * Each handler reads the unit id from the current view and falls back to the text "null"
         * when the view is gone, so after onDestroy the click, fail and load events no longer
         * match and are dropped.
         */
        @Override
        public void onAdClicked() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG, "onAdClicked() -> placement_id:" + placementId_ + " mPlaceMentId:" + placementId + " mCallTag:" + callTag);
            if (listener != null && placementId.equals(placementId_)) {
                if (!TextUtils.isEmpty(callTag)) {
                    listener.onAdClicked(callTag);
                    LogReportControl.reportAdEvent(Core.getGameActivity(), AdmobManager.getInstance().platformName, "banner", "advert_click", callTag);
                }
            }
        }

        @Override
        public void onAdClosed() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdClosed() -> placement_id:"+placementId_+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
            // Closing the banner starts the next load at once on the same view.
            loadBanner();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdFailedToLoad() -> ERROR_CODE:"+i+" placement_id:"+placementId_+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
            // The numeric error code is passed to the listener only inside the message text.
            if (listener != null && placementId.equals(placementId_)) {
                if (!TextUtils.isEmpty(callTag)) {
                    listener.onAdError(callTag, "Admob Banner Error Code = " + i);
                    LogReportControl.reportAdEvent(Core.getGameActivity(), AdmobManager.getInstance().platformName, "banner", "advert_fail", callTag);
                }
            }
        }

        @Override
        public void onAdImpression() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdImpression() -> placement_id:"+placementId_+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
        }

        @Override
        public void onAdLeftApplication() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdLeftApplication() -> placement_id:"+placementId_+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
        }

        @Override
        public void onAdLoaded() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            // isReady is false if another load was started before this callback ran.
            boolean isReady = adView != null && !adView.isLoading();
            BlackLog.showLogD(TAG,"onAdLoaded() -> placement_id:"+placementId_+" - isReady = "+isReady+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
            if (listener != null && placementId.equals(placementId_)) {
                if (!TextUtils.isEmpty(callTag)) {
                    listener.onAdLoaded(callTag, isReady);
                    LogReportControl.reportAdEvent(Core.getGameActivity(), AdmobManager.getInstance().platformName, "banner", "advert_load", callTag);
                }
            }
        }

        @Override
        public void onAdOpened() {
            String placementId_ = "null";
            if (adView != null) {
                placementId_ = adView.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdOpened() -> placement_id:"+placementId_+" mPlaceMentId:"+placementId+" mCallTag:"+callTag);
        }
    }
}
