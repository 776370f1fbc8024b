/*
 * Manages one shared Facebook interstitial ad for a single placement id. init creates and loads
 * the ad, show displays it once it is loaded or else starts a load, and destroy releases it. An
 * inner listener filters SDK callbacks by the stored id and forwards them to the merge layer's
 * AdEventListener under the provider name. Display and dismissal are also signalled as audio start
 * and finish. After each dismissal the ad is reloaded, so a later show can succeed without another
 * init.
 */
package com.talmeren.sdk.core.facebook.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.AdEventListener;

public class FacebookInterstitialAd
{

    private final String logTag = FacebookAdsApi.TAG + "-InterstitialAd";

    /**
     * Stays empty until init succeeds. While it is empty, isReady and show return false at once.
     */
    private String placementId = "";

    private static FacebookInterstitialAd instance;

    /**
     * Null before init and after destroy(). show() recreates it from the stored id.
     */
    private InterstitialAd interstitialAd;

    private AdEventListener callback;

    private InnerInterstitialAdListener innerListener = new InnerInterstitialAdListener();
    
    private FacebookInterstitialAd()
    {
    }

    /**
     * The instance is created on the first call and shared after that, including with
     * FacebookAdsApi's constructor.
     */
    public static FacebookInterstitialAd getInstance()
    {
        if(instance == null)
            instance = new FacebookInterstitialAd();
        return instance;
    }
    
    public boolean isReady()
    {
        BlackLog.showLogD(logTag, "isReady()");
        if(interstitialAd == null || TextUtils.isEmpty(placementId))
            return false;
        return interstitialAd.isAdLoaded();
    }

    /**
     * Returns false for an empty id and leaves state untouched. The ad object is created only on
     * the first call (again after destroy(), and for another id, which destroys the old one). Later
     * calls replace the callback and reload that object.
     */
    public boolean init(@NonNull Activity activity, String placementId, @NonNull AdEventListener callback)
    {
        BlackLog.showLogD(logTag, "init() placementId = " + placementId);
        if(TextUtils.isEmpty(placementId))
            return false;
        this.placementId = placementId;
        this.callback = callback;
        // An existing ad built for a different id is released first, so the creation below uses
        // the new id. Example: init with A and then with B destroys A's ad and loads a new one for
        // B.
        if(interstitialAd != null && !interstitialAd.getPlacementId().equals(this.placementId))
            destroy();
        if(interstitialAd == null)
        {
            interstitialAd = new InterstitialAd(activity, this.placementId);
            interstitialAd.setAdListener(innerListener);
        }
        if(interstitialAd != null)
        {
            interstitialAd.loadAd();
            return true;
        }
        return false;
    }

    public boolean show(Activity activity)
    {
        BlackLog.showLogD(logTag, "show()");
        if(TextUtils.isEmpty(placementId))
            return false;

        if(interstitialAd != null)
        {
            // Shows only a loaded ad whose id matches the stored one, and returns the SDK's
            // result. In every other case control falls through to the load below.
            if(interstitialAd.isAdLoaded() && interstitialAd.getPlacementId().equals(placementId))
                return interstitialAd.show();
        }
        else
        {
            // With no ad object, for example after destroy(), one is rebuilt here from the stored
            // id and given the inner listener.
            interstitialAd = new InterstitialAd(activity, placementId);
            interstitialAd.setAdListener(innerListener);
        }

        // Reached when nothing could be shown. Starting a load here lets a later call succeed, and
        // false tells the caller no ad was displayed.
        interstitialAd.loadAd();
        return false;
    }

    public void load()
    {
        BlackLog.showLogD(logTag, "load()");
        // Does nothing without an ad object or while an ad is already loaded.
        if(interstitialAd != null && !interstitialAd.isAdLoaded())
            interstitialAd.loadAd();
    }

    public void destroy()
    {
        BlackLog.showLogD(logTag, "onDestroy()");
        if(interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = null;
    }

    private class InnerInterstitialAdListener implements InterstitialAdListener
    {

        @Override
        public void onAdClicked(Ad ad)
        {
            // Interstitial ad clicked callback
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onAdClicked() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
            if (callback != null && FacebookInterstitialAd.this.placementId.equals(placementId))
            {
                callback.onClick(FacebookAdsApi.getInstance().providerName);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            String placementId = ad.getPlacementId();
            // The SDK passes the InterstitialAd itself, so the cast gives access to its loaded
            // flag, which is sent on as the availability value.
            boolean isReady = ((InterstitialAd)ad).isAdLoaded();
            BlackLog.showLogD(logTag, "onAdLoaded() -> placement_id:" + placementId + " - isReady = " + isReady + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
            if (callback != null && FacebookInterstitialAd.this.placementId.equals(placementId))
            {
                callback.onAvailable(FacebookAdsApi.getInstance().providerName, isReady);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Ad error callback
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onError() -> " + error + " placement_id:" + placementId + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
            // Unlike the other callbacks, errors are forwarded without comparing placement ids.
            if (callback != null)
            {
                callback.onFailedToFetch(FacebookAdsApi.getInstance().providerName);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onInterstitialDismissed() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
            if (callback != null && FacebookInterstitialAd.this.placementId.equals(placementId))
            {
                callback.onAudioFinished(FacebookAdsApi.getInstance().providerName);
                callback.onHide(FacebookAdsApi.getInstance().providerName);
            }
            // Reloads whether or not the ids matched. load() does nothing when no ad object exists
            // or one is still loaded.
            load();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
            String placementId = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onInterstitialDisplayed() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
            if (callback != null && FacebookInterstitialAd.this.placementId.equals(placementId))
            {
                // Display is reported as audio started and then shown. Dismissal mirrors this with
                // audio finished and then hide.
                callback.onAudioStarted(FacebookAdsApi.getInstance().providerName);
                callback.onShow(FacebookAdsApi.getInstance().providerName);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            String placementId = ad.getPlacementId();
            // Impressions are only logged, because the show is signalled from
            // onInterstitialDisplayed.
            BlackLog.showLogD(logTag, "onLoggingImpression() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookInterstitialAd.this.placementId);
        }

    }

}
