/*
 * Drives one AdMob InterstitialAd held by a lazily created singleton. init records the unit id and
 * an AdEventListener, creates a new ad when the stored ad's unit id differs, then starts a load.
 * show displays the ad only when it is loaded and its unit id matches; otherwise it requests a
 * load and returns false. AdmobInterstitialListener turns AdMob callbacks into AdEventListener
 * calls tagged with the admob platform name, checking the unit id first except for load failures.
 * Closing an ad starts the next load.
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
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.info.GameConfig;

/**
 * Singleton around one InterstitialAd; the first init or show call fixes its unit id, and init
 * with another id creates a new one.
 */
public class AdmobInterstitialAd {

    private static AdmobInterstitialAd instance;

    private final String TAG = "MergeAds-AdmobApi-InterstitialAd";

    /**
     * Replaced rather than reused when init brings a different unit id; each replacement gets the
     * same shared listener object.
     */
    private InterstitialAd interstitialAd;
    private String placementId = "";
    private AdEventListener eventListener;
    private AdmobInterstitialListener adListener = new AdmobInterstitialListener();

    private AdmobInterstitialAd(){

    }

    public static AdmobInterstitialAd getInstance(){
        if(instance == null){
            instance = new AdmobInterstitialAd();
        }
        return instance;
    }

    /**
     * False until init has set a non-empty id and created the ad; after that it follows
     * isLoaded().
     */
    public boolean isReady() {
        BlackLog.showLogD(TAG,"isReady()");
        if(interstitialAd == null || TextUtils.isEmpty(placementId)){
            return false;
        }
        return interstitialAd.isLoaded();
    }

    public void loadAd() {
        BlackLog.showLogD(TAG,"load()");
        // Does nothing before init or show has created the ad object, and nothing while an ad is
        // loaded.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
        }
    }

    /**
     * Returns false only for an empty id. Otherwise it creates or reuses the ad and issues a load
     * request, even if an ad is already loaded or loading.
     */
    public boolean init(@NonNull Activity activity, String placement_id, @NonNull AdEventListener listener){
        BlackLog.showLogD(TAG,"init() placement_id = "+placement_id);
        if(TextUtils.isEmpty(placement_id)){
            return false;
        }

        // In debug mode a fixed unit id replaces the caller's, and the comparison below uses
        // placementId, so repeated debug init calls reuse the same ad object.
        if (StoragePaths.debugMode) {
            placementId = "ca-app-pub-3940256099942544/1033173712";
        } else {
            placementId = placement_id;
        }
        eventListener = listener;
        if(interstitialAd == null || !placementId.equals(interstitialAd.getAdUnitId())){
            // MobileAds is initialized again before each new ad object is created.
            MobileAds.initialize(activity,GameConfig.getGoogleAdmobAppId());
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(placementId);
            interstitialAd.setAdListener(adListener);
        }
        if(interstitialAd != null){
            interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
            return true;
        }
        return false;
    }

    /**
     * Returns true only when show was called on a loaded ad whose unit id equals placementId.
     * Returns false at once while placementId is empty, which is the case before any successful
     * init.
     */
    public boolean show(Activity activity){
        BlackLog.showLogD(TAG,"show()");
        if(TextUtils.isEmpty(placementId)){
            return false;
        }
        if(interstitialAd != null){
            if(interstitialAd.isLoaded() && interstitialAd.getAdUnitId().equals(placementId)){
                interstitialAd.show();
                return true;
            }
        } else {
            MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(placementId);
            interstitialAd.setAdListener(adListener);
        }
        // Reached when the ad was just created, is not loaded, or has another unit id. A load is
        // requested and the caller gets false.
        interstitialAd.loadAd(AdmobManager.getInstance().getAdRequest());
        return false;
    }

    // AdListener 谷歌广告事件
    private class AdmobInterstitialListener extends AdListener {
        /**
         * Handlers read the unit id from the current interstitialAd field, not from the ad that
         * fired, so after a replacement they compare the new ad's id.
         */
        @Override
        public void onAdClicked() {
            String placementId_ = "null";
            if (interstitialAd != null) {
                placementId_ = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdClicked() -> placement_id:"+placementId_
                    +" mPlaceMentId:"+placementId);
            if (eventListener != null && placementId.equals(placementId_)) {
                eventListener.onClick(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdClosed() {
            String placementId_ = "null";
            if (interstitialAd != null) {
                placementId_ = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdClosed() -> placement_id:"+placementId_
                    +" mPlaceMentId:"+placementId);
            // Sends onAudioFinished before onHide, the reverse pairing of onAudioStarted and
            // onShow on open.
            if (eventListener != null && placementId.equals(placementId_)) {
                eventListener.onAudioFinished(AdmobManager.getInstance().platformName);
                eventListener.onHide(AdmobManager.getInstance().platformName);
            }
            // Prepares the next ad after a close; loadAd skips the request if an ad is already
            // loaded.
            loadAd();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            BlackLog.showLogD(TAG,"onAdFailedToLoad() -> ERROR_CODE:"+i
                    +" placement_id:"+(interstitialAd != null ? interstitialAd.getAdUnitId():"null")
                    +" mPlaceMentId:"+placementId);
            // Unlike the other forwarding handlers, failures reach the listener without a unit id
            // comparison.
            if (eventListener != null) {
                eventListener.onFailedToFetch(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdImpression() {
            BlackLog.showLogD(TAG,"onAdImpression() -> placement_id:"
                    +(interstitialAd != null ? interstitialAd.getAdUnitId():"null")
                    +" mPlaceMentId:"+placementId);
        }

        @Override
        public void onAdLeftApplication() {
            BlackLog.showLogD(TAG,"onAdLeftApplication() -> placement_id:"
                    +(interstitialAd != null ? interstitialAd.getAdUnitId():"null")
                    +" mPlaceMentId:"+placementId);
        }

        @Override
        public void onAdLoaded() {
            String placementId_ = "null";
            if (interstitialAd != null) {
                placementId_ = interstitialAd.getAdUnitId();
            }
            // Readiness here comes from isLoaded, the same test that show uses.
            boolean isReady = interstitialAd != null && interstitialAd.isLoaded();
            BlackLog.showLogD(TAG,"onAdLoaded() -> placement_id:"+placementId_+" - isReady = "+isReady
                    +" mPlaceMentId:"+placementId);
            if (eventListener != null && placementId.equals(placementId_)) {
                eventListener.onAvailable(AdmobManager.getInstance().platformName, isReady);
            }
        }

        @Override
        public void onAdOpened() {
            String placementId_ = "null";
            if (interstitialAd != null) {
                placementId_ = interstitialAd.getAdUnitId();
            }
            BlackLog.showLogD(TAG,"onAdOpened() -> placement_id:"+placementId_
                    +" mPlaceMentId:"+placementId);
            if (eventListener != null && placementId.equals(placementId_)) {
                eventListener.onAudioStarted(AdmobManager.getInstance().platformName);
                eventListener.onShow(AdmobManager.getInstance().platformName);
            }
        }
    }
}
