package com.talmeren.sdk.frame.callback;

public interface BannerAdListener {
    void onAdClicked(String adId);
    void onAdError(String adId,String s);
    void onAdLoaded(String adId, boolean loaded);
}
