/*
 * Passes native ad events from the ad layer on to the app's native listener held in MergeAdsApi,
 * if one is set, and logs some of them through LogReportControl under the "native" type with the
 * native call tag. Availability, show and click events are logged; fetch and show failures, hides
 * and audio events are only forwarded. A private shown flag links onShow to onClick, so clicks are
 * only counted after a show.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;

/**
 * Listens to native ad events.
 */
class NativeAdListener implements MergeAdsApi.AdEventListener
{
    final MergeAdsApi mergeAdsApi;
    /**
     * Starts false, so a click that comes before any show is neither forwarded nor logged. onShow
     * sets it and the first counted click clears it.
     */
    private boolean shown;

    NativeAdListener(MergeAdsApi mergeAds)
    {
        mergeAdsApi = mergeAds;
        shown = false;

    }

    @Override
    public void onAvailable( String adProvider, boolean available )
    {
        // The listener is read from mergeAdsApi on every event, so setting or clearing it later
        // takes effect at once; when it is null, only the logging below still runs.
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onAvailable( available );

        // Availability is reported only when an ad is available, but the listener hears
        // both cases.
        if ( available ) {
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"native","advert_available",mergeAdsApi.nativeCallTag);
        }
    }

    @Override
    public void onFailedToFetch( String adProvider )
    {
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onFailedToFetch();
    }

    @Override
    public void onFailedToShow( String adProvider )
    {
        // Unlike the rewarded and video listeners, a show failure here is forwarded but not
        // logged.
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onFailedToShow();
    }

    @Override
    public void onShow( String adProvider )
    {
        // Set before the app's listener is called, so a listener that throws still leaves the next
        // click armed.
        shown = true;
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onShow();

        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"native","advert_show",mergeAdsApi.nativeCallTag);
    }

    @Override
    public void onClick( String adProvider )
    {
        // Only the first click after a show is reported
        if (shown) {
            if ( mergeAdsApi.nativeListener != null )
                mergeAdsApi.nativeListener.onClick();

            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"native","advert_click",mergeAdsApi.nativeCallTag);
            // Clearing the flag means a show followed by two clicks yields one forwarded click and
            // one advert_click log, until the next onShow.
            shown = false;
        }
    }

    @Override
    public void onHide( String adProvider )
    {
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onHide();
    }

    @Override
    public void onAudioStarted( String adProvider )
    {
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onAudioStarted();
    }

    @Override
    public void onAudioFinished( String adProvider )
    {
        if( mergeAdsApi.nativeListener != null )
            mergeAdsApi.nativeListener.onAudioFinished();
    }
}
