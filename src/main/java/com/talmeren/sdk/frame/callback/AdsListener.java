/*
 * Receives ad lifecycle events: readiness, errors, start, and a finish that says whether an award
 * applies.
 */
package com.talmeren.sdk.frame.callback;

public interface AdsListener {
    void onAdsReady(boolean ready);
    void onAdsError();
    void onAdsStart();
    void onAdsFinish(boolean award);
}
