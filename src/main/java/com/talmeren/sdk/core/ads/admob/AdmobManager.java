/*
 * Holds the AdMob ad-type singletons and the one AdRequest that the banner, interstitial and
 * native classes send. init initializes MobileAds with the app id from GameConfig and builds the
 * request, and getAdRequest returns adRequest, which is null until that build. onPause, onResume
 * and onDestroy forward activity lifecycle calls to the rewarded video and banner objects.
 */
package com.talmeren.sdk.core.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.black.tools.data.DeviceUtils;
import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.info.GameConfig;

/*谷歌admob广告*/
public class AdmobManager {

    public static final String TAG = "MergeAds-AdmobApi";

    private static AdmobManager instance;

    /**
     * Platform label passed with the events and reports from the ad classes in this package.
     */
    final String platformName = "admob";

    /*获取适时的SDK插屏广告单例对象*/
    public AdmobInterstitialAd interstitialAd;
    public AdmobInterstitial videoAd;
    public AdmobRewardedVideo rewardedVideoAd;
    /*获取适时的SDK横幅广告单例对象*/
    public AdmobBannerAd bannerAd;
    /*获取适时的SDK原生广告单例对象*/
    public AdmobNativeAd nativeAd;
    public AdRequest adRequest;

    /**
     * Fetches each ad type's singleton, so those objects exist as soon as the manager does.
     */
    private AdmobManager(){
        interstitialAd = AdmobInterstitialAd.getInstance();
        videoAd = AdmobInterstitial.getInstance();
        rewardedVideoAd = AdmobRewardedVideo.getInstance();
        bannerAd = AdmobBannerAd.getInstance();
        nativeAd = AdmobNativeAd.getInstance();
    }

    public static AdmobManager getInstance(){
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        MobileAds.initialize(activity, GameConfig.getGoogleAdmobAppId());
        buildAdRequest(activity);
    }

    public void onPause(Activity mContext) {
        rewardedVideoAd.onPause(mContext);
        bannerAd.onPause();
    }

    public void onResume(Activity mContext) {
        rewardedVideoAd.onResume(mContext);
        bannerAd.onResume();
    }

    AdRequest getAdRequest(){
        return adRequest;
    }

    /**
     * Builds at most once, so a second init keeps the existing request. In debug mode a test
     * device is added only when the device's Android id equals one fixed value; otherwise the
     * request has default settings.
     */
    private void buildAdRequest(Context ctx){
        if(adRequest != null){
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        if(StoragePaths.debugMode){
            BlackLog.showLogE(TAG,"Test Mode");
            String androidId = DeviceUtils.getAndroidId(ctx);
            if(androidId.equals("c9e77d72b7d752d0")){
                BlackLog.showLogE(TAG,"Test Mode AndroidId:"+androidId+", addTestDevice: 61C3B962012C8BAC6990F4A619604D75");
                builder.addTestDevice("61C3B962012C8BAC6990F4A619604D75");
            }
        }
        adRequest = builder.build();

        // Logs whether AdMob treats this device as a test device for the built request.
        BlackLog.showLogD(TAG,"AdRequest.isTestDevice(ctx) -> "+adRequest.isTestDevice(ctx));
    }

    public void onDestroy(Activity mActivity) {
        rewardedVideoAd.onDestroy(mActivity);
        bannerAd.onDestroy();
    }
}
