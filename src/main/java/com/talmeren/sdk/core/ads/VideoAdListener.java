/*
 * Passes non-rewarded video ad events on to the app's video listener in MergeAdsApi, if one is
 * set, and logs available, fail, show and click events under the "video" type with the video call
 * tag. Fetch failures, hides and audio events are only forwarded. A shown flag set by onShow and
 * cleared by the next click makes one click count per show. Each show is counted through
 * mergeAdsApi.recordShowAdVideo, the same call RewardedAdListener uses. Completion for these
 * videos goes through VideoCompleteListener.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;

/**
 * Listens to video ad events.
 */
class VideoAdListener implements MergeAdsApi.AdEventListener
{
    final MergeAdsApi mergeAdsApi;
    /**
     * False until the first show, so early clicks are ignored entirely.
     */
    private boolean shown;

    VideoAdListener(MergeAdsApi mergeAds)
    {
        mergeAdsApi = mergeAds;
        shown = false;
    }

    @Override
    public void onAvailable( String adProvider, boolean available )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onAvailable( available );
        // Availability is reported only when an ad is available, but the listener hears
        // both cases.
        if ( available ) {
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"video","advert_available",mergeAdsApi.videoCallTag);
        }
    }

    @Override
    public void onFailedToFetch( String adProvider )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onFailedToFetch();
    }

    @Override
    public void onFailedToShow( String adProvider )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onFailedToShow();
        // Logged even when no video listener is set, because logging does not depend on the
        // listener check.
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"video","advert_fail",mergeAdsApi.videoCallTag);
    }

    @Override
    public void onShow( String adProvider )
    {
        shown = true;
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onShow();
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"video","advert_show",mergeAdsApi.videoCallTag);
        // Counted with the current game activity after the log; a listener that throws in onShow
        // skips this count.
        mergeAdsApi.recordShowAdVideo( Core.getGameActivity() );
    }

    @Override
    public void onClick( String adProvider )
    {
        // Only the first click after a show is reported
        if (shown) {
            if ( mergeAdsApi.videoListener != null )
                mergeAdsApi.videoListener.onClick();
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"video","advert_click",mergeAdsApi.videoCallTag);
            // Clearing the flag drops further clicks until the next show.
            shown = false;
        }
    }

    @Override
    public void onHide( String adProvider )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onHide();
    }

    @Override
    public void onAudioStarted( String adProvider )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onAudioStarted();
    }

    @Override
    public void onAudioFinished( String adProvider )
    {
        if( mergeAdsApi.videoListener != null )
            mergeAdsApi.videoListener.onAudioFinished();
    }

}
