/*
 * Wraps one Facebook height-50 banner view. createBanner builds the view once and starts a load,
 * and an inner listener turns SDK callbacks into calls on the game's banner listener, plus event
 * reports tagged with the call tag. Callbacks reach the listener only when a non-empty call tag is
 * set. Load and click callbacks also require the ad's placement id to match the stored one. Unlike
 * the interstitial and rewarded wrappers, this class has no shared instance, so each object owns
 * its own view.
 */
package com.talmeren.sdk.core.facebook.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.frame.ISDK;

public class FacebookBannerAd
{

    private final String logTag = FacebookAdsApi.TAG + "-BannerAd";

    /**
     * Stays empty until createBanner succeeds. It is compared with each callback's Ad id so that
     * load and click events from other placements are dropped.
     */
    private String placementId = "";

    /**
     * Key passed back to the listener and into reports. An empty tag suppresses all listener calls
     * and reports.
     */
    private String callTag = "";

    private AdView adView;

    private ISDK.BannerAdListener adListener;

    private BannerAdListener innerListener = new BannerAdListener();

    // the show event is reported only once, on the first load with a call tag
    private boolean firstLoad = true;

    /**
     * Returns null for an empty placementId and stores nothing. The view is built only on the
     * first call (again after destroy()). Later calls replace the id, tag and listener, then reload
     * that same view.
     */
    public AdView createBanner(@NonNull Activity activity, @NonNull String placementId, @NonNull String callTag, @NonNull ISDK.BannerAdListener adListener)
    {
        BlackLog.showLogD(logTag, "init() placement_id = " + placementId);
        if (TextUtils.isEmpty(placementId))
            return null;
        this.placementId = placementId;
        this.callTag = callTag;
        this.adListener = adListener;

        // A reused view keeps the placement id it was built with. So after a call with a new id,
        // the load and click id checks fail until destroy() forces a rebuild.
        if (adView == null)
        {
            adView = new AdView(activity, this.placementId, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(innerListener);
        }
        if (adView != null)
        {
            load();
            return adView;
        }
        return null;
    }

    public void destroy()
    {
        BlackLog.showLogD(logTag, "onDestroy()");
        // Releases the SDK view and clears the field, so the next createBanner builds a fresh one.
        if (adView != null)
            adView.destroy();
        adView = null;
    }

    public void load()
    {
        BlackLog.showLogD(logTag, "load()");
        if (adView != null)
        {
            adView.loadAd();
            // The show report fires on the first load made with a non-empty tag. firstLoad is
            // never set back, not even by destroy(), so later loads on this object report nothing.
            if (firstLoad && !TextUtils.isEmpty(callTag))
            {
                LogReportControl
                    .reportAdEvent(Core.getGameActivity(), FacebookAdsApi.getInstance().providerName, "banner", "advert_show", callTag);
                firstLoad = false;
            }

        }
    }

    private class BannerAdListener implements AdListener
    {

        @Override
        public void onAdClicked(Ad ad)
        {
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onAdClicked() -> placementId:" + placementId + " mPlaceMentId:" + FacebookBannerAd.this.placementId + " mCallTag:" + callTag);
            // Drops clicks from views of other placements and calls without a tag, so the listener
            // only hears about the banner it asked for.
            if (adListener != null && FacebookBannerAd.this.placementId.equals(placementId) && !TextUtils.isEmpty(callTag))
            {
                adListener.onAdClicked(callTag);
                LogReportControl
                    .reportAdEvent(Core.getGameActivity(), FacebookAdsApi.getInstance().providerName, "banner", "advert_click",
                        FacebookBannerAd.this.callTag);
            }
        }

        @Override
        public void onAdLoaded(Ad ad)
        {
            String placementId = ad.getPlacementId();
            // Ready means the SDK has not already invalidated the loaded ad.
            boolean isReady = !ad.isAdInvalidated();
            BlackLog.showLogD(logTag, "onAdLoaded() -> placementId:" + placementId + " mPlaceMentId:" + FacebookBannerAd.this.placementId + " mCallTag:" + callTag);
            if (adListener != null && FacebookBannerAd.this.placementId.equals(placementId) && !TextUtils.isEmpty(callTag))
            {
                adListener.onAdLoaded(callTag, isReady);
                LogReportControl
                    .reportAdEvent(Core.getGameActivity(), FacebookAdsApi.getInstance().providerName, "banner", "advert_load",
                        FacebookBannerAd.this.callTag);
            }
        }

        @Override
        public void onError(Ad ad, AdError error)
        {
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onError() -> " + "ErrorCode:" + error.getErrorCode() + " ErrorMessage:" + error.getErrorMessage() + " placementId:" + placementId
                + " mPlaceMentId:" + FacebookBannerAd.this.placementId + " mCallTag:" + callTag);
            // Errors skip the placement check, so any error is forwarded and reported as a failure
            // as long as a listener and a tag are set.
            if (adListener != null && !TextUtils.isEmpty(callTag))
            {
                adListener.onAdError(callTag, "Facebook Banner ErrorCode = " + error.getErrorCode() + " ErrorMessage = " + error.getErrorMessage());
                LogReportControl
                    .reportAdEvent(Core.getGameActivity(), FacebookAdsApi.getInstance().providerName, "banner", "advert_fail", FacebookBannerAd.this.callTag);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad)
        {
            // Impressions are only logged, because the show event was already reported from
            // load().
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onLoggingImpression() -> placementId:" + placementId + " mPlaceMentId:" + FacebookBannerAd.this.placementId + " mCallTag:" + callTag);
        }

    }

}
