/*
 * Manages one shared Facebook rewarded video for a single placement id, with the same init, show,
 * load and destroy flow as the interstitial wrapper. An inner listener forwards availability,
 * clicks, show and hide to the merge layer's AdEventListener, and reports the reward outcome
 * through a separate CompletionListener. The impression callback starts each viewing and clears a
 * reward flag, and completion sets the flag and fires onComplete. Closing fires onIncomplete only
 * if completion never came, then triggers a reload. The stored id and both callbacks live in the
 * singleton, and each successful init replaces them.
 */
package com.talmeren.sdk.core.facebook.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.AdEventListener;
import com.talmeren.sdk.core.ads.MergeAdsApi.CompletionListener;

public class FacebookRewardedVideoAd
{

    private final String logTag = FacebookAdsApi.TAG + "-RewardedVideoAd";

    private String placementId = "";

    private static FacebookRewardedVideoAd instance;

    /**
     * Null before init and after destroy(). show() rebuilds it from the stored id, and the
     * completion and close callbacks read its id.
     */
    private RewardedVideoAd rewardedVideoAd;

    private InnerRewardedVideoAdListener innerListener = new InnerRewardedVideoAdListener();

    private AdEventListener callback;

    /**
     * Told onComplete when a viewing finishes, or onIncomplete when one is closed without the
     * completion callback having fired.
     */
    private CompletionListener rewardCallback;

    private FacebookRewardedVideoAd()
    {
    }

    /**
     * The instance is created on the first call and shared after that, including with
     * FacebookAdsApi's constructor.
     */
    public static FacebookRewardedVideoAd getInstance()
    {
        if(instance == null)
            instance = new FacebookRewardedVideoAd();
        return instance;
    }

    public boolean isReady()
    {
        BlackLog.showLogD(logTag, "isReady()");
        if(rewardedVideoAd == null || TextUtils.isEmpty(placementId))
            return false;
        return rewardedVideoAd.isAdLoaded();
    }

    /**
     * Returns false for an empty id and leaves state untouched. The ad is created once (again after
     * destroy(), and for another id, which destroys the old one); later calls replace both
     * callbacks and reload it.
     */
    public boolean init(@NonNull Activity activity, String placementId, @NonNull AdEventListener callback, @NonNull CompletionListener rewardCallback)
    {
        BlackLog.showLogD(logTag, "init() placement_id = " + placementId);

        if(TextUtils.isEmpty(placementId))
            return false;
        this.placementId = placementId;
        this.callback = callback;
        this.rewardCallback = rewardCallback;

        // An ad built for another id is released first so that the new one matches. Otherwise the
        // existing ad is reused and reloaded.
        if(rewardedVideoAd != null && !rewardedVideoAd.getPlacementId().equals(this.placementId))
            destroy();
        if(rewardedVideoAd == null)
        {
            rewardedVideoAd = new RewardedVideoAd(activity, this.placementId);
            rewardedVideoAd.setAdListener(innerListener);
        }
        if(rewardedVideoAd != null)
        {
            rewardedVideoAd.loadAd(true);
            return true;
        }
        return false;
    }

    public boolean show(Activity activity)
    {
        BlackLog.showLogD(logTag, "show()");
        if(TextUtils.isEmpty(placementId))
            return false;

        if(rewardedVideoAd != null)
        {
            // Shows only a loaded ad for the stored id. Any other case falls through to start a
            // load and return false.
            if(rewardedVideoAd.isAdLoaded() && rewardedVideoAd.getPlacementId().equals(placementId))
                return rewardedVideoAd.show();
        }
        else
        {
            // After destroy() the ad is rebuilt here from the stored id. So a show can follow
            // destroy without init, but it needs a second call once the ad has loaded.
            rewardedVideoAd = new RewardedVideoAd(activity, placementId);
            rewardedVideoAd.setAdListener(innerListener);
        }

        rewardedVideoAd.loadAd(true);
        return false;
    }

    public void load()
    {
        BlackLog.showLogD(logTag, "load()");
        // Nothing happens without an ad object or while an ad is already loaded.
        if(rewardedVideoAd != null && !rewardedVideoAd.isAdLoaded())
            rewardedVideoAd.loadAd(true);
    }

    public void destroy()
    {
        BlackLog.showLogD(logTag, "onDestroy()");
        if(rewardedVideoAd != null)
            rewardedVideoAd.destroy();
        rewardedVideoAd = null;
    }

     private class InnerRewardedVideoAdListener implements RewardedVideoAdListener
     {

         // set when the reward was granted for the current impression
         private boolean rewarded = false;

         @Override
         public void onAdLoaded(Ad ad)
         {
             // Rewarded Video View Loaded
             String placement_id = ad.getPlacementId();
             // The SDK passes the RewardedVideoAd itself, so the cast reads its loaded flag for
             // the availability report.
             boolean isReady = ((RewardedVideoAd) ad).isAdLoaded();
             BlackLog.showLogD(logTag, "onAdLoaded() -> placement_id:" + placement_id + " - isReady = " + isReady + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             if (callback != null && FacebookRewardedVideoAd.this.placementId.equals(placement_id))
             {
                 callback.onAvailable(FacebookAdsApi.getInstance().providerName, isReady);
             }
         }

         @Override
         public void onError(Ad ad, AdError error)
         {
             // Rewarded Video View Error
             String placementId = ad.getPlacementId();
             BlackLog.showLogD(logTag, "onError() -> " + error + " placement_id:" + placementId + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             // Errors are forwarded without a placement check, unlike the other callbacks.
             if (callback != null)
             {
                 callback.onFailedToFetch(FacebookAdsApi.getInstance().providerName);
             }
         }

         @Override
         public void onRewardedVideoCompleted() {
             // Rewarded Video viewing completed
             String placementId = "null";
             // These callbacks carry no Ad, so the id comes from the current ad object. When there
             // is none, the literal string is used for the log and the comparison instead.
             if(rewardedVideoAd != null)
                 placementId = rewardedVideoAd.getPlacementId();
             BlackLog.showLogD(logTag, "onRewardedVideoCompleted() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             if (rewardCallback != null && FacebookRewardedVideoAd.this.placementId.equals(placementId))
             {
                 rewardCallback.onComplete(FacebookAdsApi.getInstance().providerName);
                 // Marks this viewing as rewarded, so the close handler skips onIncomplete.
                 rewarded = true;
             }
         }

         @Override
         public void onRewardedVideoClosed() {
             // Rewarded Video View Closed
             String placementId = "null";
             if(rewardedVideoAd != null)
                 placementId = rewardedVideoAd.getPlacementId();
             BlackLog.showLogD(logTag, "onRewardedVideoClosed() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             if (callback != null && FacebookRewardedVideoAd.this.placementId.equals(placementId))
             {
                 callback.onAudioFinished(FacebookAdsApi.getInstance().providerName);
                 if (rewardCallback != null)
                 {
                     // Example: the impression clears the flag and the user closes before
                     // completion, so the flag is still false and onIncomplete fires. Had
                     // completion run first, only onComplete would have been sent.
                     if (!rewarded)
                     {
                         rewardCallback.onIncomplete(FacebookAdsApi.getInstance().providerName);
                         rewarded = false;
                     }
                 }
                 // Hide comes after the reward outcome, so listeners learn the result before the
                 // ad is reported hidden.
                 callback.onHide(FacebookAdsApi.getInstance().providerName);
             }
             // Reloads after every close, whether or not the id matched, so the next show can find
             // a loaded ad.
             load();
         }

         @Override
         public void onAdClicked(Ad ad) {
             // Rewarded Video clicked
             String placementId = ad.getPlacementId();
             BlackLog.showLogD(logTag, "onAdClicked() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             if (callback != null && FacebookRewardedVideoAd.this.placementId.equals(placementId))
             {
                 callback.onClick(FacebookAdsApi.getInstance().providerName);
             }
         }

         @Override
         public void onLoggingImpression(Ad ad) {
             // Rewarded Video impression logged
             String placementId = ad.getPlacementId();
             BlackLog.showLogD(logTag, "onLoggingImpression() -> placement_id:" + placementId + " mPlaceMentId:" + FacebookRewardedVideoAd.this.placementId);
             if (callback != null && FacebookRewardedVideoAd.this.placementId.equals(placementId))
             {
                 // The impression doubles as the show event, preceded by audio started.
                 callback.onAudioStarted(FacebookAdsApi.getInstance().providerName);
                 callback.onShow(FacebookAdsApi.getInstance().providerName);
             }
             // The flag is cleared on every impression whatever its id, so each new viewing starts
             // unrewarded.
             rewarded = false;
         }
     }
}
