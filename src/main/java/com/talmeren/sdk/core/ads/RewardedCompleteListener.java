/*
 * Receives the end result of a rewarded video and tells the app's incentivized listener, not the
 * rewarded listener, whether it completed. Both outcomes are logged under the "rewarded" type with
 * the rewarded call tag, as advert_complete or advert_incomplete. Only a completed view is counted
 * through recordCompleteAdVideo.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;

/**
 * Listens for rewarded video ad completions.
 */
class RewardedCompleteListener implements MergeAdsApi.CompletionListener
{
    final MergeAdsApi mergeAdsApi;

    RewardedCompleteListener(MergeAdsApi mergeAds)
    {
        mergeAdsApi = mergeAds;
    }

    @Override
    public void onComplete( String adProvider )
    {
        if ( mergeAdsApi.incentivizedListener != null )
            mergeAdsApi.incentivizedListener.onComplete();
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_complete",mergeAdsApi.rewardedCallTag);
        // Called only on completion, so an incomplete view is logged but never counted.
        mergeAdsApi.recordCompleteAdVideo( Core.getGameActivity() );
    }

    @Override
    public void onIncomplete( String adProvider )
    {
        if ( mergeAdsApi.incentivizedListener != null )
            mergeAdsApi.incentivizedListener.onIncomplete();
        LogReportControl.reportAdEvent(Core.getGameActivity(),adProvider,"rewarded","advert_incomplete",mergeAdsApi.rewardedCallTag);
    }

}
