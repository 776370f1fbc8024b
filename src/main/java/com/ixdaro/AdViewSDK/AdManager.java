/*
 * Connects a Unity game to the OneLink ad layer for banner, interstitial, rewarded video and
 * native ads through one lazily created shared instance. initAd must run first: it sets isInit and
 * posts a message, so the interstitial, rewarded and native loads run later on the Handler's
 * thread, and the show, hide and readiness calls stop early until then. Show calls pass the
 * current Unity activity to OneLink, while OneLink's listeners update the ready and finish flags
 * and report start and finish to the one stored AdCallbBack. Banner and native requests made
 * before their view is loaded are remembered and retried from the load callbacks.
 */
package com.ixdaro.AdViewSDK;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.option.BannerPlace;
import com.unity3d.player.UnityPlayer;
import com.ixdaro.NativeUtil;

import org.json.JSONObject;

public class AdManager {
    /**
     * Set by initAd and not cleared in this class, so a second initAd call does nothing; it is
     * public so callers can read whether init ran.
     */
    public boolean isInit = false; // 广告是否初始化
    /**
     * Written by the rewarded listener: it becomes true only on onAvailable(true) and is reset on
     * each reload, on hide and on failure.
     */
    private boolean isVideoReady = false; // 视频是否准备完毕
    /**
     * Holds the latest show or hide banner request, even one made before init, so onAdLoaded makes
     * the banner visible only if it is still wanted.
     */
    private boolean isTryShowBanner = false;
    /**
     * Set by onComplete, reset by onShow, onIncomplete and the failure callbacks, and sent as
     * "Status" in the rewarded finish JSON.
     */
    private boolean isVideoPlayFinish = false;
    /**
     * One callback shared by interstitial and rewarded ads; each showInter or showVideo replaces
     * it, so whichever listener fires next reports to the most recent caller.
     */
    private AdCallbBack adCallbBack; // unity广告回调
    /**
     * banner相关
     */
    private View mBannerAd;
    /**
     * natvie相关
     */
    private ViewGroup mNativeView;
    /**
     * The view OneLink last returned for mNativePlacement; it is null until shown and again after
     * hideNative.
     */
    private View mNativeAdView;
    private String mNativePlacement;
    /**
     * 广告初始化
     */
    private Handler mHandler;
    /**
     * Message codes for mHandler: the first triggers all three initial loads, the second only a
     * rewarded reload.
     */
    private static final int MSG_AD_INIT = 110;
    private static final int MSG_AD_REWARD_LOAD = 111;
    private static AdManager _ins;

    /**
     * Returns the one shared AdManager and creates it on the first call; all ad state lives in
     * this instance.
     */
    public static AdManager ins() {
        if (_ins == null) {
            _ins = new AdManager();
        }
        return _ins;
    }

    /**
     * 初始化广告
     */
    public void initAd() {
        if (isInit) {
            return;
        }
        // A Handler built without a Looper binds to the calling thread's Looper, so initAd must
        // run on a thread that has one, and the queued loads run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_INIT: {
                        loadInterAds();
                        loadRewardAds();
                        loadNativeAds();
                        break;
                    }
                    case MSG_AD_REWARD_LOAD: {
                        loadRewardAds();
                        break;
                    }
                }
            }
        };
        // Set before the message is sent, because each load method returns early while isInit is
        // false.
        isInit = true;
        Message msg = Message.obtain();
        msg.what = MSG_AD_INIT;
        mHandler.sendMessage(msg);
    }

    /**
     * Banner广告
     */
    public void showBanner(final String placement) {
        // Recorded before the init check so a later banner load callback still knows whether the
        // banner should be visible.
        isTryShowBanner = true;
        if (!isInit) {
            return;
        }
        // The first call creates and loads the banner; later calls only unhide the existing view.
        if (mBannerAd == null) {
            loadBannerAds(placement);
        } else {
            mBannerAd.setVisibility(View.VISIBLE);
        }
    }

    public void hideBanner() {
        isTryShowBanner = false;
        if (!isInit) {
            return;
        }
        if (mBannerAd != null) {
            // The view stays in place, so the next showBanner makes the same banner visible again.
            mBannerAd.setVisibility(View.GONE);
        }
    }

    public void showInter(final String placement,AdCallbBack adCallbBack) {
        if (!isInit) {
            return;
        }
        // Stored before showing so the interstitial listener's onShow and onHide reach this
        // caller.
        this.adCallbBack = adCallbBack;
        OneLink.getInstance().showInterstitialAd(UnityPlayer.currentActivity, placement);
    }

    public boolean isVideoReady(final String placement) {
        if (!isInit) {
            return false;
        }
        // A not-ready answer also queues a rewarded reload through mHandler, so callers poll: the
        // first call returns false, and a later call can return true once onAvailable(true)
        // arrives.
        if (!isVideoReady) {
            Message msg = Message.obtain();
            msg.what = MSG_AD_REWARD_LOAD;
            mHandler.sendMessage(msg);
        }
        return isVideoReady;
    }

    /**
     * Reward广告
     */
    public void showVideo(final String placement,AdCallbBack adCallbBack) {
        if (!isInit) {
            return;
        }
        this.adCallbBack = adCallbBack;
        OneLink.getInstance().showRewardVideoAd(UnityPlayer.currentActivity, placement);
    }

    /**
     * Natvie广告
     */
    public void showNative(String placement, ViewGroup viewParent) {
        // Stored before the init check so loadNativeAds' onAvailable callback can call showNative
        // again with the same placement and container.
        this.mNativeView = viewParent;
        this.mNativePlacement = placement;
        if (!isInit) {
            return;
        }
        mNativeAdView = OneLink.getInstance().getNativeMediaAdView(UnityPlayer.currentActivity, placement);
        // With no ad ready, this starts a load; its onAvailable(true) re-enters this method while
        // mNativeView is still set.
        if (mNativeAdView == null) {
            loadNativeAds();
        } else {
            // Clears the container first so repeated calls do not stack several ad views in it.
            mNativeView.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mNativeView.addView(mNativeAdView, layoutParams);
            mNativeView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNative() {
        if (!isInit) {
            return;
        }
        // Clearing mNativeView stops a later onAvailable from putting the ad back after it was
        // hidden.
        if (mNativeView != null) {
            OneLink.getInstance().hideNativeMediaAdView(UnityPlayer.currentActivity, mNativePlacement);
            mNativeView.setVisibility(View.GONE);
            NativeUtil.removeSelfFromParent(mNativeView);
            mNativeView = null;
            mNativeAdView = null;
        }
    }


    private void loadBannerAds(final String placement) {
        if (!isInit) {
            return;
        }
        // Keeps initBannerAdView's return value for now; onAdLoaded replaces it with the view
        // getBannerAdView returns for the placement.
        mBannerAd = OneLink.getInstance().initBannerAdView(UnityPlayer.currentActivity, placement, BannerPlace.FRAME_BOTTOM,
                new ISDK.BannerAdListener() {
                    @Override
                    public void onAdLoaded(String bannerType, boolean isLoaded) {
                        if(isLoaded) {
                            mBannerAd = OneLink.getInstance().getBannerAdView(UnityPlayer.currentActivity, placement);
                            // Re-enters showBanner only if hideBanner has not been called since;
                            // showBanner then finds mBannerAd set and unhides it.
                            if (isTryShowBanner) {
                                showBanner(placement);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(String adType) {

                    }

                    @Override
                    public void onAdError(String adType, String errorMsg) {

                    }
                });
        OneLink.getInstance().loadBannerAdView(UnityPlayer.currentActivity, placement);
    }

    private void loadInterAds() {
        if (!isInit) {
            return;
        }
        // Interstitial events only forward show and hide to the stored callback, each with an
        // empty JSON object; availability and failures are ignored.
        OneLink.getInstance().initInterstitialAd(UnityPlayer.currentActivity,
                new ISDK.MergeAdListener() {
                    @Override
                    public void onShow() {
                        if (adCallbBack != null){
                            adCallbBack.onStart(new JSONObject());
                        }
                    }

                    @Override
                    public void onHide() {
                        if (adCallbBack != null){
                            adCallbBack.onFinish(new JSONObject());
                        }
                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onAvailable(boolean isAvailable) {

                    }

                    @Override
                    public void onFailedToShow() {

                    }

                    @Override
                    public void onFailedToFetch() {

                    }

                    @Override
                    public void onAudioStarted() {

                    }

                    @Override
                    public void onAudioFinished() {

                    }
                });
    }

    private void loadRewardAds() {
        if (!isInit) {
            return;
        }
        // Cleared before re-registering so isVideoReady reports false until the new onAvailable
        // arrives.
        isVideoReady = false;
        OneLink.getInstance().initRewardVideoAd(UnityPlayer.currentActivity,
                new ISDK.MergeAdListener() {
                    @Override
                    public void onShow() {
                        isVideoPlayFinish = false;
                        if (adCallbBack != null){
                            adCallbBack.onStart(new JSONObject());
                        }
                    }

                    @Override
                    public void onHide() {
                        // The closed video counts as used, so the next isVideoReady call queues a
                        // reload.
                        isVideoReady = false;
                        if (adCallbBack != null){

                            // The finish payload tells whether the reward was earned: onComplete
                            // followed by onHide gives {"Status":true}, while onIncomplete or no
                            // completion event leaves {"Status":false}.
                            JSONObject  object = new JSONObject();

                            try {
                                object.put("Status",isVideoPlayFinish);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adCallbBack.onFinish(object);
                        }
                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onAvailable(boolean isAvailable) {
                        isVideoReady = isAvailable;
                    }

                    @Override
                    public void onFailedToShow() {
                        isVideoReady = false;
                        isVideoPlayFinish = false;
                    }

                    @Override
                    public void onFailedToFetch() {
                        isVideoReady = false;
                        isVideoPlayFinish = false;
                    }

                    @Override
                    public void onAudioStarted() {

                    }

                    @Override
                    public void onAudioFinished() {

                    }
                }, new ISDK.IncentivizedAdListener() {
                    // Completion events come through this second listener and only set the flag
                    // that onHide later reports.
                    @Override
                    public void onIncomplete() {
                        isVideoPlayFinish = false;
                    }

                    @Override
                    public void onComplete() {
                        isVideoPlayFinish = true;
                    }
                });
    }

    private void loadNativeAds() {
        if (!isInit) {
            return;
        }
        // Native events are used only for availability: onAvailable(true) re-runs showNative while
        // a container is still registered.
        OneLink.getInstance().initNativeMediaAdView(UnityPlayer.currentActivity,
                new ISDK.MergeAdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onHide() {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onAvailable(boolean isAvailable) {
                        if (isAvailable) {
                            if (mNativeView != null) {
                                showNative(mNativePlacement, mNativeView);
                            }
                        }
                    }

                    @Override
                    public void onFailedToShow() {

                    }

                    @Override
                    public void onFailedToFetch() {

                    }

                    @Override
                    public void onAudioStarted() {

                    }

                    @Override
                    public void onAudioFinished() {

                    }
                });
    }

    /**
     * Callback for the game: onStart fires when an interstitial or rewarded ad shows and onFinish
     * when it closes; rewarded finishes carry a "Status" boolean, interstitial ones an empty
     * object.
     */
    public interface AdCallbBack {
        void onStart(JSONObject jsonObject);

        void onFinish(JSONObject jsonObject);
    }
}
