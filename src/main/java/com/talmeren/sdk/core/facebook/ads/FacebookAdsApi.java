/*
 * Collects the shared interstitial, video and rewarded video wrappers behind one lazily created
 * singleton, and supplies the provider name and log tag prefix that the wrapper classes use.
 */
package com.talmeren.sdk.core.facebook.ads;

/**
 * Entry point to the Facebook interstitial, video and rewarded video wrappers.
 */
public class FacebookAdsApi
{

    public static final String TAG = "MergeAds-FacebookAdsApi";

    private static FacebookAdsApi instance;

    /**
     * The instance is created on the first call and shared after that. Its constructor fetches the
     * three wrapper singletons.
     */
    public static FacebookAdsApi getInstance()
    {
        if(instance == null)
            instance = new FacebookAdsApi();
        return instance;
    }

    /**
     * Sent as the provider name in the wrappers' listener callbacks and event reports.
     */
    final String providerName = "facebook";
    
public FacebookInterstitialAd interstitial;
    
public FacebookVideoAd videoAd;
   
public FacebookRewardedVideoAd rewardedVideo;

    private FacebookAdsApi()
    {
        interstitial = FacebookInterstitialAd.getInstance();
        videoAd = FacebookVideoAd.getInstance();
        rewardedVideo = FacebookRewardedVideoAd.getInstance();
    }

    /**
     * The wrapper objects stay referenced, so a later init on any of them can build its ad again.
     */
    public void destroyAll()
    {
        interstitial.destroy();
        videoAd.destroy();
        rewardedVideo.destroy();
    }
}
