/*
 * Owns the single IUnityAdsListener that the UnityAds SDK reports to, and routes each callback to
 * UnityVideoAd or UnityRewardedVideoAd by comparing the callback's placement ID with the one each
 * ad holds. Both ad singletons pass this listener to UnityAds.initialize and set their placement
 * and listeners in their own init. The manager reads those protected fields directly, because all
 * three classes share a package. The video placement is checked first, so if both hold the same ID
 * only the video ad gets events. Callbacks whose placement matches neither are only logged.
 */
package com.talmeren.sdk.core.merge.ads.unity;

import com.black.tools.log.BlackLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * @Description: UnityAds 广告管理类
 */
public class UnityAdsManager {
    public static final String TAG = "MergeAds-UnityAdsApi";
    private static UnityAdsManager instance;
    public UnityVideoAd videoAd;
    /**
     * Protected so the ad classes in this package can hand it to UnityAds.initialize.
     */
    protected UnityAdsListener listener = new UnityAdsListener();

    public UnityRewardedVideoAd rewardedVideoAd;
    /**
     * Passed as the provider name to every listener call made from here.
     */
    private final String networkName = "unityads";


    /**
     * Grabbing both singletons here lets the listener reach their placement IDs and listeners as
     * soon as the manager exists.
     */
    private UnityAdsManager() {
        rewardedVideoAd = UnityRewardedVideoAd.getInstance();
        videoAd = UnityVideoAd.getInstance();
    }

    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    /**
     * 广告生命周期监听
     */
    protected class UnityAdsListener implements IUnityAdsListener {
        /**
         * Used only in log lines: the matching held placement ID, or an empty string when neither
         * ad owns it.
         */
        private String resolvePlacementId(String placement_id) {
            if (placement_id.equals(videoAd.placementId)) {
                return videoAd.placementId;
            } else if (placement_id.equals(rewardedVideoAd.placementId)) {
                return rewardedVideoAd.placementId;
            } else {
                return "";
            }
        }

        /**
         * Picks the owning ad's log tag so that callback logs appear under the same tag as that
         * ad's own calls.
         */
        private String resolveLogTag(String placement_id) {
            if (placement_id.equals(videoAd.placementId)) {
                return videoAd.logTag;
            } else if (placement_id.equals(rewardedVideoAd.placementId)) {
                return rewardedVideoAd.logTag;
            } else {
                return TAG;
            }
        }

        @Override
        public void onUnityAdsFinish(String placement_id, UnityAds.FinishState finishState) {
            BlackLog.showLogD(resolveLogTag(placement_id), "onUnityAdsFinish() -> placement_id:" + placement_id + " FinishState -> " + finishState + " mPlaceMentId:" + resolvePlacementId(placement_id));

            // Each finish state reports onAudioFinished and then onHide. SKIPPED and ERROR mark
            // the reward incomplete, and ERROR also reports onFailedToShow. COMPLETED reports
            // onClick and then the reward. Reward calls happen only when adListener is set.
            if (videoAd.placementId.equals(placement_id)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAudioFinished(networkName);
                    if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                        if (videoAd.rewardListener != null) {
                            videoAd.rewardListener.onIncomplete(networkName);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                        videoAd.adListener.onFailedToShow(networkName);

                        if (videoAd.rewardListener != null) {
                            videoAd.rewardListener.onIncomplete(networkName);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                        videoAd.adListener.onClick(networkName);
                        if (videoAd.rewardListener != null) {
                            videoAd.rewardListener.onComplete(networkName);
                        }
                    }

                    videoAd.adListener.onHide(networkName);
                }

                // Runs even without listeners; load() only queries readiness for the placement.
                videoAd.load();
            } else if (rewardedVideoAd.placementId.equals(placement_id)) {
                if (rewardedVideoAd.adListener != null) {
                    rewardedVideoAd.adListener.onAudioFinished(networkName);
                    if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                        if (rewardedVideoAd.rewardListener != null) {
                            rewardedVideoAd.rewardListener.onIncomplete(networkName);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                        rewardedVideoAd.adListener.onFailedToShow(networkName);

                        if (rewardedVideoAd.rewardListener != null) {
                            rewardedVideoAd.rewardListener.onIncomplete(networkName);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                        rewardedVideoAd.adListener.onClick(networkName);
                        if (rewardedVideoAd.rewardListener != null) {
                            rewardedVideoAd.rewardListener.onComplete(networkName);
                        }
                    }

                    rewardedVideoAd.adListener.onHide(networkName);
                }

                // Same as the video branch, so the rewarded placement is also queried for
                // readiness after every finish.
                rewardedVideoAd.load();
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placement_id) {
            BlackLog.showLogD(resolveLogTag(placement_id), "onUnityAdsError() -> " + unityAdsError + " placement_id:" + placement_id + " mPlaceMentId:" + resolvePlacementId(placement_id));

            // A Unity Ads error for a known placement is reported as a fetch failure; nothing is
            // reported for unmatched placements.
            if (videoAd.placementId.equals(placement_id)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onFailedToFetch(networkName);
                }
            } else if (rewardedVideoAd.placementId.equals(placement_id)) {
                if (rewardedVideoAd.adListener != null) {
                    rewardedVideoAd.adListener.onFailedToFetch(networkName);
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placement_id) {
            BlackLog.showLogD(resolveLogTag(placement_id), "onUnityAdsStart() -> placement_id:" + placement_id + " mPlaceMentId:" + resolvePlacementId(placement_id));

            if (videoAd.placementId.equals(placement_id)) {
                if (videoAd.adListener != null) {
                    // Start of playback is reported as both audio start and show.
                    videoAd.adListener.onAudioStarted(networkName);
                    videoAd.adListener.onShow(networkName);
                }
            } else if (rewardedVideoAd.placementId.equals(placement_id)) {
                if (rewardedVideoAd.adListener != null) {
                    rewardedVideoAd.adListener.onAudioStarted(networkName);
                    rewardedVideoAd.adListener.onShow(networkName);
                }
            }
        }

        @Override
        public void onUnityAdsReady(String placement_id) {
            // The logged value is the SDK's placement-less readiness, while the forwarded flag
            // below is queried for the specific placement.
            BlackLog.showLogD(resolveLogTag(placement_id), "onUnityAdsReady() -> placement_id:" + placement_id + " - isReady = " + UnityAds.isReady() + " mPlaceMentId:" + resolvePlacementId(placement_id));

            if (videoAd.placementId.equals(placement_id)) {
                if (videoAd.adListener != null) {
                    videoAd.adListener.onAvailable(networkName, UnityAds.isReady(videoAd.placementId));
                }
            } else if (rewardedVideoAd.placementId.equals(placement_id)) {
                if (rewardedVideoAd.adListener != null) {
                    rewardedVideoAd.adListener.onAvailable(networkName, UnityAds.isReady(rewardedVideoAd.placementId));
                }
            }
        }
    }

}
