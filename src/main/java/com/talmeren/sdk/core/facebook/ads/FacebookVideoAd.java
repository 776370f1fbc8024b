/*
 * Wraps one Facebook InstreamVideoAdView in a lazily created singleton and turns its lifecycle
 * callbacks into MergeAdsApi events. init stores the placement and both listeners, which the
 * shared inner VideoAdListener reads on each callback. Most callbacks are dropped unless the ad's
 * placement equals the stored one; onError and the reward notice are not filtered. show only
 * displays an ad that is already loaded, and otherwise starts a load and returns false, so callers
 * init, wait for onAvailable, then show. A finished video triggers a reload so that the next show
 * can succeed.
 */
package com.talmeren.sdk.core.facebook.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;
import com.talmeren.sdk.core.ads.MergeAdsApi;

/**
 * @Description: Facebook 视频广告
 * 广告分类: Instream视频广告
 */
public class FacebookVideoAd {

    private final String logTag = "MergeAds-FacebookAdsApi-VideoAd";
    private static FacebookVideoAd instance;
    private InstreamVideoAdView adView;
    private String placementId = "";
    private MergeAdsApi.AdEventListener adListener;
    private MergeAdsApi.CompletionListener rewardListener;
    /**
     * One listener instance is reused for every view built here, so a rebuilt view reports into
     * the same stored placement and listeners.
     */
    private VideoAdListener videoListener = new VideoAdListener();

    private FacebookVideoAd() {
    }

    public static FacebookVideoAd getInstance() {
        if (instance == null) {
            instance = new FacebookVideoAd();
        }
        return instance;
    }

    /**
     * An empty placement returns false and changes no state. Otherwise the placement and listeners
     * are replaced, and the view is built only once (again after destroy()); a later call with
     * another placement destroys the first view and builds one for it.
     */
    public boolean init(@NonNull Activity activity, String placement_id, @NonNull MergeAdsApi.AdEventListener adListener, @NonNull MergeAdsApi.CompletionListener rewardListener) {
        BlackLog.showLogD(logTag, "init() placement_id = " + placement_id);

        if (TextUtils.isEmpty(placement_id)) {
            return false;
        }

        this.placementId = placement_id;
        this.adListener = adListener;
        this.rewardListener = rewardListener;

        // Compares against the placement just stored; destroy() nulls adView, so the next block
        // builds a view for the new placement.
        if (adView != null && !adView.getPlacementId().equals(this.placementId)) {
            destroy();
        }
        if (adView == null) {
            // The size comes from the activity window's layout attributes, not from measured view
            // dimensions.
            AdSize size = new AdSize(activity.getWindow().getAttributes().width, activity.getWindow().getAttributes().height);
            adView = new InstreamVideoAdView(activity, this.placementId, size);
            // 监听广告生命周期
            adView.setAdListener(videoListener);
        }

        // Each successful init starts a load, even when the view already holds a loaded ad for
        // this placement.
        if (adView != null) {
            adView.loadAd();
            return true;
        } else {
            return false;
        }

    }

    public boolean isReady() {
        BlackLog.showLogD(logTag, "isReady()");

        // The placement is empty only until the first successful init, so this also reports false
        // before init.
        if (adView != null && !TextUtils.isEmpty(placementId)) {
            return adView.isAdLoaded();
        }
        return false;
    }

    public void load() {
        BlackLog.showLogD(logTag, "load()");

        // Does nothing before init or after destroy(), and does not reload an ad that is already
        // loaded.
        if (adView != null) {
            if (!adView.isAdLoaded()) {
                adView.loadAd();
            }
        }
    }

    public boolean show(Activity activity) {
        BlackLog.showLogD(logTag, "show()");

        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        if (adView != null) {
            // Displays only a loaded ad whose view matches the stored placement, and returns the
            // view's own show() result.
            if (adView.isAdLoaded() && adView.getPlacementId().equals(placementId)) {
                return adView.show();
            }
        } else {
            // 参数需和init()方法中的一致
            AdSize size = new AdSize(activity.getWindow().getAttributes().width, activity.getWindow().getAttributes().height);
            adView = new InstreamVideoAdView(activity, placementId, size);
            // 监听广告生命周期
            adView.setAdListener(videoListener);
        }

        // Reached when the ad is not loaded, the placement differs, or the view was just rebuilt
        // after destroy(). It starts a load and returns false, so the caller retries after
        // onAvailable.
        adView.loadAd();

        return false;
    }

    public void destroy() {
        BlackLog.showLogD(logTag, "onDestroy()");

        if (adView != null) {
            adView.destroy();
        }
        // Placement and listeners are kept, so a later show() can rebuild the view without calling
        // init again.
        adView = null;
    }

    private class VideoAdListener implements InstreamVideoAdListener {
        @Override
        public void onAdLoaded(Ad ad) {
            String placement_id = ad.getPlacementId();
            // The Ad passed here is the InstreamVideoAdView itself; its loaded state becomes the
            // availability flag.
            boolean isReady = ((InstreamVideoAdView) ad).isAdLoaded();
            BlackLog.showLogD(logTag, "onAdLoaded() -> placement_id:" + placement_id + " - isReady = " + isReady + " mPlaceMentId:" + placementId);

            if (adListener != null && placementId.equals(placement_id)) {
                adListener.onAvailable(FacebookAdsApi.getInstance().providerName, isReady);
            }
        }

        @Override
        public void onError(final Ad ad, AdError adError) {
            String placement_id = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onError() -> " + adError + " placement_id:" + placement_id + " mPlaceMentId:" + placementId);

            // Forwarded for any placement, including callbacks from a view built for an earlier
            // placement.
            if (adListener != null) {
                adListener.onFailedToFetch(FacebookAdsApi.getInstance().providerName);
            }
        }

        @Override
        public void onAdVideoComplete(Ad ad) {
            // Reads the placement from the current view, not from the callback's ad; after
            // destroy() the literal "null" is kept, so the listener events below are skipped.
            String placement_id = "null";
            if (adView != null) {
                placement_id = adView.getPlacementId();
            }

            BlackLog.showLogD(logTag, "onRewardedVideoCompleted() -> placement_id:" + placement_id + " mPlaceMentId:" + placementId);
            String networkName = FacebookAdsApi.getInstance().providerName;
            if (adListener != null && placementId.equals(placement_id)) {
                adListener.onAudioFinished(networkName);
                adListener.onHide(networkName);
            }

            // The reward fires whenever the video completes, with no placement check and
            // regardless of the listener events above.
            if (rewardListener != null) {
                rewardListener.onComplete(networkName);
            }

            // Reloads right away so that the next show() finds a loaded ad.
            load();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            String placement_id = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onLoggingImpression() -> placement_id:" + placement_id + " mPlaceMentId:" + placementId);

            // An impression is reported as both audio start and show.
            if (adListener != null && placementId.equals(placement_id)) {
                String networkName = FacebookAdsApi.getInstance().providerName;
                adListener.onAudioStarted(networkName);
                adListener.onShow(networkName);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            String placement_id = ad.getPlacementId();
            BlackLog.showLogD(logTag, "onAdClicked() -> placement_id:" + placement_id + " mPlaceMentId:" + placementId);

            if (adListener != null && placementId.equals(placement_id)) {
                adListener.onClick(FacebookAdsApi.getInstance().providerName);
            }
        }
    }
}
