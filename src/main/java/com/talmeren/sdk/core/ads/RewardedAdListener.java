/*
 * Passes rewarded video ad events on to the app's rewarded listener in MergeAdsApi, if one is set,
 * and logs available, fail, show and click events under the "rewarded" type with the rewarded call
 * tag. A shown flag set by onShow lets only one click per show through. Each show is also counted
 * through mergeAdsApi.recordShowAdVideo. The VideoAdListener does the same for that call, so both
 * ad kinds feed the same record. Whether the reward was earned arrives separately through
 * RewardedCompleteListener, which logs under the same type and tag.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;

/**
 * Listens to rewarded video ad events.
 */
class RewardedAdListener implements MergeAdsApi.AdEventListener
{
    final MergeAdsApi mergeAdsApi;
    /**
     * False until the first show; cleared again by the first click it lets through.
     */
    private boolean shown;

    RewardedAdListener(MergeAdsApi mergeAds)
    {
        mergeAdsApi = mergeAds;
        shown = false;
    }

    @Override
    public void onAvailable( String adProvider, boolean available )
    {
        if( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onAvailable( available );

        // Availability is reported only when an ad is available, but the listener hears
        // both cases.
        if ( available ) {
            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_available",mergeAdsApi.rewardedCallTag);
        }
    }

    @Override
    public void onFailedToFetch( String adProvider )
    {
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onFailedToFetch();
    }

    @Override
    public void onFailedToShow( String adProvider )
    {
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onFailedToShow();

        // A show failure is both forwarded and logged as advert_fail, while a fetch failure above
        // is only forwarded.
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_fail",mergeAdsApi.rewardedCallTag);
    }

    @Override
    public void onShow( String adProvider )
    {
        shown = true;
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onShow();

        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_show",mergeAdsApi.rewardedCallTag);

        // Runs after the listener and the log, so it is skipped if the app's onShow throws; it is
        // given the current game activity from Core.
        mergeAdsApi.recordShowAdVideo( Core.getGameActivity() );
    }

    @Override
    public void onClick( String adProvider )
    {
        // Only the first click after a show is reported
        if (shown) {
            if( mergeAdsApi.rewardedListener != null )
                mergeAdsApi.rewardedListener.onClick();

            LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_click",mergeAdsApi.rewardedCallTag);
            // A second click on the same show is dropped, e.g. show, click, click gives one
            // advert_click.
            shown = false;
        }
    }

    @Override
    public void onHide( String adProvider )
    {
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onHide();
    }

    @Override
    public void onAudioStarted( String adProvider )
    {
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onAudioStarted();
    }

    @Override
    public void onAudioFinished( String adProvider )
    {
        if ( mergeAdsApi.rewardedListener != null )
            mergeAdsApi.rewardedListener.onAudioFinished();
    }
}
