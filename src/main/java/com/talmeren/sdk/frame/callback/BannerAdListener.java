/*
 * Receives banner ad events, each tagged with the caller's callTag string.
 */
package com.talmeren.sdk.frame.callback;

public interface BannerAdListener {
    void onAdClicked(String callTag);
    void onAdError(String callTag,String message);
    void onAdLoaded(String callTag, boolean loaded);
}
