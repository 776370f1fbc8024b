/*
 * MergeAdsApi feeds interstitial events here. Each event is forwarded to
 * mergeAdsApi.interstitialListener after a fresh null check, with the provider name dropped.
 * Availability, show and click are also reported through LogReportControl together with the
 * provider. The shown flag ties clicks to shows: onShow sets it and the first click clears it.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;

/**
 * Forwards interstitial events to mergeAdsApi.interstitialListener when one is set. Availability,
 * show and click are reported with the "static" type and interstitialCallTag.
 */
class InterstitialAdListener implements MergeAdsApi.AdEventListener {
    /**
     * The listener and the call tag are read from this object at every event, not copied, so a
     * listener set or replaced later applies to all events after that.
     */
    final MergeAdsApi mergeAdsApi;
    /**
     * Set by onShow and cleared by the first click after it, so each show yields at most one
     * click.
     */
    private boolean shown;

    InterstitialAdListener( MergeAdsApi mergeAds ) {
        mergeAdsApi = mergeAds;
        shown = false;
    }

    @Override
    public void onAvailable( String adProvider, boolean available ) {
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onAvailable( available );
        // Availability is reported only when an ad is available, but the listener hears
        // both cases.
        if ( available ) {
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"static","advert_available",mergeAdsApi.interstitialCallTag);
        }
    }

    @Override
    public void onFailedToFetch( String adProvider ) {
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onFailedToFetch();
    }

    @Override
    public void onFailedToShow( String adProvider ) {
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onFailedToShow();
    }

    @Override
    public void onShow( String adProvider ) {
        shown = true;
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onShow();
        // Reported even when no listener is set.
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"static","advert_show",mergeAdsApi.interstitialCallTag);

    }

    @Override
    public void onClick( String adProvider ) {
        // Only the first click after a show is reported
        if (shown) {
            // A click with no show before it does not reach the listener either.
            if ( mergeAdsApi.interstitialListener != null )
                mergeAdsApi.interstitialListener.onClick();
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"static","advert_click",mergeAdsApi.interstitialCallTag);
            shown = false;
        }
    }

    @Override
    public void onHide( String adProvider ) {
        // Hiding does not clear shown, so the first click that arrives after a hide, with no new
        // show in between, is still forwarded and reported.
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onHide();
    }

    @Override
    public void onAudioStarted( String adProvider ) {
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onAudioStarted();
    }

    @Override
    public void onAudioFinished( String adProvider ) {
        if ( mergeAdsApi.interstitialListener != null )
            mergeAdsApi.interstitialListener.onAudioFinished();
    }
}
