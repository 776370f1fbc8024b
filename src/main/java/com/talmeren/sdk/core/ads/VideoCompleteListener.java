/*
 * Handles the end of a non-rewarded video: a completion is counted through
 * mergeAdsApi.recordCompleteAdVideo, while nothing is logged, no listener is told, and an
 * incomplete view has no effect.
 */
package com.talmeren.sdk.core.ads;

import com.talmeren.sdk.core.Core;

/**
 * Listens for non-incentivized ad completions.
 */
class VideoCompleteListener implements MergeAdsApi.CompletionListener
{
    final MergeAdsApi mergeAdsApi;

    VideoCompleteListener(MergeAdsApi mergeAds)
    {
        mergeAdsApi = mergeAds;
    }

    @Override
    public void onComplete( String adProvider )
    {
        mergeAdsApi.recordCompleteAdVideo( Core.getGameActivity() );
    }

    @Override
    public void onIncomplete( String adProvider )
    {
    }

}
