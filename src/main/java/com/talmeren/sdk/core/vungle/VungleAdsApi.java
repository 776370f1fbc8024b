/*
 * Owns the single VideoAd and RewardedVideoAd, starts the Vungle SDK with the app id from
 * GameConfig, and provides the one load callback and one play callback passed to every Vungle
 * request. Each callback gets a placement reference id, compares it with the video ad's placement
 * first and then the rewarded ad's, and forwards the event to that ad's listeners under the
 * provider name "vungle". Ids that match neither are only logged. When a played ad ends, the
 * matching ad object requests its next load.
 */
package com.talmeren.sdk.core.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.info.GameConfig;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAdsApi {
    public static final String TAG = "MergeAds-VungleAdsApi";
    private final String providerName = "vungle";
    private static VungleAdsApi instance;
    public RewardedVideoAd rewardedVideo;
    public VideoAd videoAd;
    protected String appId;
    protected String userId;
    /**
     * Package-private so the ad classes can hand these same callback objects to Vungle.loadAd and
     * Vungle.playAd.
     */
    LoadCallback loadCallback;
    PlayCallback playCallback;

    /**
     * Creates the instance under the class lock when none exists yet; the second null check stops
     * a second construction when two callers pass the first check.
     */
    public static VungleAdsApi getInstance() {
        if (instance == null) {
            synchronized (VungleAdsApi.class){
                if (instance == null)
                    instance = new VungleAdsApi();
            }
        }
        return instance;
    }

    /**
     * Building this object also creates or fetches both ad singletons and both callbacks.
     */
    private VungleAdsApi() {
        rewardedVideo = RewardedVideoAd.getInstance();
        videoAd = VideoAd.getInstance();
        loadCallback = new LoadCallback();
        playCallback = new PlayCallback();
    }

    /**
     * Null or empty input is ignored and the previous value kept.
     */
    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            this.appId = appId;
        }
    }

    /**
     * Null or empty input leaves the stored user id unchanged.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
    }

    /**
     * Returns without action if the SDK already runs or GameConfig gives no Vungle app id.
     */
    public void initVungle(Activity activity) {
        if (Vungle.isInitialized()) {
            return;
        }
        final String vungleAppId = GameConfig.getVungleAppId();
        if (TextUtils.isEmpty(vungleAppId)) {
            return;
        }
        // The application context is passed rather than the activity; the callback holds this
        // instance so it can forward auto-cached ads to loadCallback.
        Vungle.init(vungleAppId, activity.getApplicationContext(), new VungleInitCallback(this));
    }

    /**
     * Built fresh for each play: auto-rotation on, back button not enabled immediately.
     */
    AdConfig createAdConfig() {
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(true);
        adConfig.setBackButtonImmediatelyEnabled(false);
        return adConfig;
    }

    // Maps a placement reference id to the matching configured placement id, or "" if none matches.
    private String resolvePlacementId(String referenceId) {
        if (referenceId.equals(videoAd.placementId)) {
            return videoAd.placementId;
        } else if (referenceId.equals(rewardedVideo.placementId)) {
            return rewardedVideo.placementId;
        } else {
            return "";
        }
    }

    /**
     * Chooses the matching ad's tag so log lines are filed with that ad, falling back to TAG for
     * unknown ids.
     */
    private String resolveLogTag(String referenceId) {
        if (referenceId.equals(videoAd.placementId)) {
            return videoAd.tag;
        } else if (referenceId.equals(rewardedVideo.placementId)) {
            return rewardedVideo.tag;
        } else {
            return TAG;
        }
    }

    class LoadCallback implements LoadAdCallback {
        @Override
        public void onAdLoad(String placementReferenceId) {
            // Availability is asked again from the SDK; if no ad is playable the same callback
            // requests another load, so a load that ends without an ad triggers a retry.
            boolean isAdAvailable = Vungle.canPlayAd(placementReferenceId);
            if (!isAdAvailable) {
                Vungle.loadAd(placementReferenceId, this);
            }
            BlackLog.showLogD(resolveLogTag(placementReferenceId), "onAdLoad() -> placementReferenceId:" + placementReferenceId + " isAdAvailable = " + isAdAvailable + " mPlaceMentId:" + resolvePlacementId(placementReferenceId));
            // Video placement is matched first; with identical ids only the video ad's listener is
            // told.
            if (videoAd.placementId.equals(placementReferenceId)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAvailable(providerName, isAdAvailable);
                }
            } else if (rewardedVideo.placementId.equals(placementReferenceId)) {
                if (rewardedVideo.adListener != null) {
                    rewardedVideo.adListener.onAvailable(providerName, isAdAvailable);
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            BlackLog.showLogD(resolveLogTag(placementReferenceId), "onError() -> placementReferenceId:" + placementReferenceId + " throwable = " + throwable.toString() + " mPlaceMentId:" + resolvePlacementId(placementReferenceId));
            // A failed load is reported as onFailedToFetch; no retry is requested here.
            if (videoAd.placementId.equals(placementReferenceId)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onFailedToFetch(providerName);
                }
            } else if (rewardedVideo.placementId.equals(placementReferenceId)) {
                if (rewardedVideo.adListener != null) {
                    rewardedVideo.adListener.onFailedToFetch(providerName);
                }
            }
        }
    }

    class PlayCallback implements PlayAdCallback {
        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            BlackLog.showLogD(resolveLogTag(placementReferenceId), "onAdEnd() -> placementReferenceId:" + placementReferenceId + " completed = " + wasSuccessfulView + " isCTAClicked = " + wasCallToActionClicked + " mPlaceMentId:" + resolvePlacementId(placementReferenceId));
            if (videoAd.placementId.equals(placementReferenceId)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAudioFinished(providerName);
                    // Reward outcomes are sent only when the ad listener is also set, since they
                    // sit inside that null check.
                    if (videoAd.rewardListener != null) {
                        if (wasSuccessfulView) {
                            videoAd.rewardListener.onComplete(providerName);
                        } else {
                            videoAd.rewardListener.onIncomplete(providerName);
                        }
                    }
                    if (wasCallToActionClicked) {
                        videoAd.adListener.onClick(providerName);
                    }
                    videoAd.adListener.onHide(providerName);
                }
                // Runs whether or not listeners exist, so the next ad starts caching right after
                // one ends.
                videoAd.loadAd();
            } else if (rewardedVideo.placementId.equals(placementReferenceId)) {
                if (rewardedVideo.adListener != null) {
                    rewardedVideo.adListener.onAudioFinished(providerName);
                    if (rewardedVideo.rewardListener != null) {
                        if (wasSuccessfulView) {
                            rewardedVideo.rewardListener.onComplete(providerName);
                        } else {
                            rewardedVideo.rewardListener.onIncomplete(providerName);
                        }
                    }
                    if (wasCallToActionClicked) {
                        rewardedVideo.adListener.onClick(providerName);
                    }
                    rewardedVideo.adListener.onHide(providerName);
                }
                rewardedVideo.loadAd();
            }
        }

        @Override
        public void onAdStart(String placementReferenceId) {
            BlackLog.showLogD(resolveLogTag(placementReferenceId), "onAdStart() -> placementReferenceId:" + placementReferenceId + " mPlaceMentId:" + resolvePlacementId(placementReferenceId));
            if (videoAd.placementId.equals(placementReferenceId)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAudioStarted(providerName);
                    videoAd.adListener.onShow(providerName);
                }
            } else if (rewardedVideo.placementId.equals(placementReferenceId)) {
                if (rewardedVideo.adListener != null) {
                    rewardedVideo.adListener.onAudioStarted(providerName);
                    rewardedVideo.adListener.onShow(providerName);
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            // A play error gives onAudioFinished, onFailedToShow and onHide, and no reload is
            // requested.
            BlackLog.showLogD(resolveLogTag(placementReferenceId), "onError() -> placementReferenceId:" + placementReferenceId + " throwable = " + throwable.toString() + " mPlaceMentId:" + resolvePlacementId(placementReferenceId));
            if (videoAd.placementId.equals(placementReferenceId)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAudioFinished(providerName);
                    videoAd.adListener.onFailedToShow(providerName);
                    videoAd.adListener.onHide(providerName);
                }
            } else if (rewardedVideo.placementId.equals(placementReferenceId)) {
                if (rewardedVideo.adListener != null) {
                    rewardedVideo.adListener.onAudioFinished(providerName);
                    rewardedVideo.adListener.onFailedToShow(providerName);
                    // Only the rewarded placement reports onIncomplete on a play error, before
                    // onHide.
                    if (rewardedVideo.rewardListener != null) {
                        rewardedVideo.rewardListener.onIncomplete(providerName);
                    }
                    rewardedVideo.adListener.onHide(providerName);
                }
            }
        }
    }
}
