/*
 * Routes a game's interstitial, native, plain video, rewarded video and banner ad requests to
 * several provider wrappers. Each init method reads one per-format map from
 * StoragePaths.adsPlacementData, stores the caller's listener and hands each provider its id
 * string along with one shared event listener, and for video formats one shared completion
 * listener; it returns true if any provider accepted. Each show method walks the ordered provider
 * list stored for a call tag in StoragePaths.showCallTagData, trying one provider per level until
 * one shows. The latest call tag and listener for each format stay in package-private fields, next
 * to listener objects built with a reference to this instance. The one banner view is built once
 * and then reused, and the two record methods keep persistent counters that report milestone
 * events.
 */
package com.talmeren.sdk.core.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.black.tools.log.BlackLog;
import com.facebook.ads.AudienceNetworkAds;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.EventControl;
import com.talmeren.sdk.core.control.UnlockConfigPrefs;
import com.talmeren.sdk.core.ads.admob.AdmobManager;
import com.talmeren.sdk.core.facebook.ads.FacebookAdsApi;
import com.talmeren.sdk.core.merge.ads.unity.UnityAdsManager;
import com.talmeren.sdk.core.vungle.VungleAdsApi;
import com.talmeren.sdk.core.ui.widget.OneLinkBannerAdView;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.option.BannerPlace;

import java.util.HashMap;
import java.util.List;

/**
 * Reached only through getInstance(), so every caller shares the per-format tags, listeners and
 * banner view held in these fields.
 */
public class MergeAdsApi {

    /**
     * Exposed tag string; the logging in this class uses MERGE_ADS_API_TAG below.
     */
    public static final String MERGE_ADS_TAG = "MergeAds";
    public static final String MERGE_ADS_API_TAG = "MergeAdsApi";

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static MergeAdsApi instance;
    /**
     * Call tag of the latest interstitial show attempt or non-empty readiness check; starts as ""
     * until one of those runs.
     */
    String interstitialCallTag = "";
    /**
     * Set only by initInterstitialAd, and only when a "static" placement map exists; stays null
     * otherwise.
     */
    ISDK.MergeAdListener interstitialListener = null;
    /**
     * One listener object per format is passed to every provider at init, so all providers of that
     * format report through the same instance.
     */
    private AdEventListener interstitialAdListener = new InterstitialAdListener(this);

    String videoCallTag = "";
    ISDK.MergeAdListener videoListener = null;
    private AdEventListener videoAdListener = new VideoAdListener(this);
    /**
     * Completion outcome for plain video ads, shared by all four video providers.
     */
    private CompletionListener videoCompletionListener = new VideoCompleteListener(this);

    String rewardedCallTag = "";
    ISDK.MergeAdListener rewardedListener = null;
    /**
     * Set together with rewardedListener by initRewardedVideoAd; null until a "rewarded" placement
     * map has been found.
     */
    ISDK.IncentivizedAdListener incentivizedListener = null;
    private AdEventListener rewardedAdListener = new RewardedAdListener(this);
    private CompletionListener rewardedCompletionListener = new RewardedCompleteListener(this);


    /**
     * The single banner; once built, later initBannerAdView calls return this same view, and it is
     * reset to null only when an in-frame placement fails.
     */
    private OneLinkBannerAdView bannerView = null;
    String nativeCallTag = "";
    ISDK.MergeAdListener nativeListener = null;
    /**
     * Shared by the native provider; only AdmobManager's native ad receives it.
     */
    private AdEventListener nativeAdListener = new NativeAdListener(this);
    /**
     * The native ad view last handed to the game, for hideNativeMediaAdView.
     */
    private View nativeAdView = null;

    /**
     * Private so that instances come only from getInstance().
     */
    private MergeAdsApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MergeAdsApi getInstance() {
        if (instance == null) {
            instance = new MergeAdsApi();
        }
        return instance;
    }

    /**
     * Lifecycle forwarding: creation only initialises AdmobManager; the other providers are set up
     * by the per-format init methods.
     */
    public void onCreate(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "onCreate()");
        AdmobManager.getInstance().init(activity);
    }

    public void onResume(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "onResume()");
        AdmobManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "onPause()");
        AdmobManager.getInstance().onPause(activity);
    }

    /**
     * Besides forwarding to AdmobManager, destruction also releases every Facebook ad through
     * destroyAll.
     */
    public void onDestroy(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "onDestroy()");
        AdmobManager.getInstance().onDestroy(activity);
        FacebookAdsApi.getInstance().destroyAll();
    }

    /**
     * Needs the Application rather than an Activity, and onCreate does not call it, so the host
     * must call it separately before Facebook ads are used.
     */
    public void initAudienceNetwork(Application application) {
        AudienceNetworkAds.initialize(application);
    }


    /**
     * Reads the "static" placement map and initialises AdmobManager's interstitial with its
     * "admob" ids, then FacebookAdsApi's with its "facebook" ids. Both are tried even when the
     * first succeeds. The result is true if either accepted: for example, admob false and facebook
     * true gives true. A null placement map or a missing "static" entry returns false and leaves
     * the stored listener unchanged.
     */
    public boolean initInterstitialAd(Activity activity, ISDK.MergeAdListener listener) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "initInterstitialAd()");
        boolean status = false;

        // Local reference to the shared static map, checked for null before any lookup.
        HashMap<String, HashMap<String, String>> placementData = StoragePaths.adsPlacementData;
        if (placementData != null) {
            HashMap<String, String> settings = placementData.get("static");
            if (settings != null) {
                interstitialListener = listener;
                String adMobIds = settings.get("admob");
                // A failed AdMob init does not stop the Facebook attempt below; each result only
                // ever raises status to true.
                boolean adMobStatus = AdmobManager.getInstance().interstitialAd.init(activity, adMobIds, interstitialAdListener);
                if (adMobStatus) {
                    status = true;
                }
                String fbIds = settings.get("facebook");
                boolean fbStatus = FacebookAdsApi.getInstance().interstitial.init(activity, fbIds, interstitialAdListener);
                if (fbStatus) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Asks both interstitial providers to load; the activity argument is not used.
     */
    public void loadInterstitialAd(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "loadInterstitialAd()");
        AdmobManager.getInstance().interstitialAd.loadAd();
        FacebookAdsApi.getInstance().interstitial.load();
    }

    /**
     * Fallback chain: level 0 is the call tag's first listed provider. With the list
     * ["facebook","admob"], a false from the Facebook show moves to level 1, and a true from the
     * AdMob show breaks out and returns true. Names other than "admob" and "facebook" are skipped
     * without a show attempt. An unknown tag or an empty list returns false at once.
     */
    public boolean showInterstitialAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "showInterstitialAd() call_tag = " + callTag);
        boolean status = false;

        int level = 0;
        String levelAdProvider = getLevelAdProvider(callTag, level);
        while (!TextUtils.isEmpty(levelAdProvider)) {
            // Stored inside the loop, so interstitialCallTag changes only when the tag has at
            // least one listed provider.
            interstitialCallTag = callTag;
            BlackLog.showLogD(MERGE_ADS_API_TAG, "showInterstitialAd() levelAdProvider call_tag= " + callTag + ":" + levelAdProvider);
            if (levelAdProvider.equals("admob")) {
                if (AdmobManager.getInstance().interstitialAd.show(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("facebook")) {
                if (FacebookAdsApi.getInstance().interstitial.show(activity)) {
                    status = true;
                    break;
                }
            }
            // The pre-increment moves to the next level; the loop ends when getLevelAdProvider
            // returns "", which also happens at a null or empty entry in the middle of the list.
            levelAdProvider = getLevelAdProvider(callTag, ++level);
        }
        return status;
    }

    /**
     * Readiness is the OR of both providers and does not depend on callTag; the tag is only
     * recorded, and an empty tag keeps the previous one.
     */
    public boolean isReadyInterstitialAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "isReadyInterstitialAd() call_tag = " + callTag);
        if (!TextUtils.isEmpty(callTag)) interstitialCallTag = callTag;
        return AdmobManager.getInstance().interstitialAd.isReady()
                || FacebookAdsApi.getInstance().interstitial.isReady();
    }

    /**
     * Only AdmobManager's native ad is initialised, from the "admob" ids of the "native" placement
     * map; true exactly when that init succeeds.
     */
    public boolean initNativeMediaAdView(Activity activity, ISDK.MergeAdListener listener) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "initNativeMediaAdView()");
        boolean status = false;

        HashMap<String, HashMap<String, String>> placementData = StoragePaths.adsPlacementData;
        if (placementData != null) {
            HashMap<String, String> settings = placementData.get("native");
            if (settings != null) {
                nativeListener = listener;
                String adMobIds = settings.get("admob");
                boolean adMobStatus = AdmobManager.getInstance().nativeAd.init(activity, adMobIds, nativeAdListener);
                if (adMobStatus) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * An empty tag returns null without asking the provider. A null view from the provider is
     * returned but not stored, so nativeAdView keeps the last non-null view for
     * hideNativeMediaAdView.
     */
    public View getNativeMediaAdView(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "getNativeMediaAdView callTag:" + callTag);
        if (TextUtils.isEmpty(callTag)) return null;
        nativeCallTag = callTag;
        View view = AdmobManager.getInstance().nativeAd.getNativeAd(activity);
        if (view != null) nativeAdView = view;
        return view;
    }

    /**
     * Hides the last view handed out by setting it GONE without detaching it. callTag is only
     * checked for emptiness and is not matched against nativeCallTag.
     */
    public void hideNativeMediaAdView(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "hideNativeMediaAdView callTag:" + callTag);
        if (TextUtils.isEmpty(callTag) || nativeAdView == null) return;
        nativeAdView.setVisibility(View.GONE);
    }

    /**
     * Works by asking AdmobManager's native ad to reload; the visibility of nativeAdView is not
     * changed here.
     */
    public void showNativeMediaAdView(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "getNativeMediaAdView callTag:" + callTag);
        if (TextUtils.isEmpty(callTag)) return;
        AdmobManager.getInstance().nativeAd.reload(activity);
    }

    /**
     * Before the video init, the "vungle" value of the "rewarded" map is passed to
     * VungleAdsApi.setAppId. The "video" map then feeds four providers in order: "unityads",
     * "vungle", "admob" and "facebook". Every one of them is tried, and the result is true if any
     * accepted. The listener is stored only when a "video" map exists.
     */
    public boolean initVideoAd(Activity activity, ISDK.MergeAdListener listener) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "initVideoAd()");
        boolean status = false;

        HashMap<String, HashMap<String, String>> placementData = StoragePaths.adsPlacementData;
        if (placementData != null) {
            HashMap<String, String> rewardedSettings = placementData.get("rewarded");
            if (rewardedSettings != null) {
                String vungle = rewardedSettings.get("vungle");
                VungleAdsApi.getInstance().setAppId(vungle);
            }

            // The null check above covers this second read of StoragePaths.adsPlacementData as
            // well.
            HashMap<String, String> settings = StoragePaths.adsPlacementData.get("video");
            if (settings != null) {
                videoListener = listener;
                String unityIds = settings.get("unityads");
                boolean unityStatus = UnityAdsManager.getInstance().videoAd.init(activity, unityIds, videoAdListener, videoCompletionListener);
                if (unityStatus) {
                    status = true;
                }
                String vungleIds = settings.get("vungle");
                boolean vungleStatus = VungleAdsApi.getInstance().videoAd.init(activity, vungleIds, videoAdListener, videoCompletionListener);
                if (vungleStatus) {
                    status = true;
                }
                String adMobIds = settings.get("admob");
                boolean adMobStatus = AdmobManager.getInstance().videoAd.init(activity, adMobIds, videoAdListener, videoCompletionListener);
                if (adMobStatus) {
                    status = true;
                }
                String fbIds = settings.get("facebook");
                boolean fbStatus = FacebookAdsApi.getInstance().videoAd.init(activity, fbIds, videoAdListener, videoCompletionListener);
                if (fbStatus) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Starts loading on all four video providers at once; readiness is checked later through
     * isReadyVideoAd.
     */
    public void loadVideoAd(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "loadVideoAd()");
        UnityAdsManager.getInstance().videoAd.load();
        VungleAdsApi.getInstance().videoAd.loadAd();
        AdmobManager.getInstance().videoAd.load();
        FacebookAdsApi.getInstance().videoAd.load();
    }

    /**
     * Same fallback walk as showInterstitialAd, over four providers. With the list
     * ["vungle","unityads"], a false from Vungle's showAd leads to the Unity show at level 1, and
     * a true there returns true. An unrecognised name is skipped and the walk moves on.
     */
    public boolean showVideoAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "showVideoAd() call_tag = " + callTag);
        boolean status = false;

        int level = 0;
        String levelAdProvider = getLevelAdProvider(callTag, level);
        while (!TextUtils.isEmpty(levelAdProvider)) {
            videoCallTag = callTag;
            BlackLog.showLogD(MERGE_ADS_API_TAG, "showVideoAd() levelAdProvider call_tag= " + callTag + ":" + levelAdProvider);
            if (levelAdProvider.equals("unityads")) {
                if (UnityAdsManager.getInstance().videoAd.show(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("vungle")) {
                if (VungleAdsApi.getInstance().videoAd.showAd(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("admob")) {
                if (AdmobManager.getInstance().videoAd.show(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("facebook")) {
                if (FacebookAdsApi.getInstance().videoAd.show(activity)) {
                    status = true;
                    break;
                }
            }

            levelAdProvider = getLevelAdProvider(callTag, ++level);
        }
        return status;
    }

    /**
     * True if any of the four video providers reports ready, checked in the same order as init;
     * callTag is only recorded.
     */
    public boolean isReadyVideoAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "isReadyVideoAd() call_tag = " + callTag);
        if (!TextUtils.isEmpty(callTag)) videoCallTag = callTag;
        return UnityAdsManager.getInstance().videoAd.isReady()
                || VungleAdsApi.getInstance().videoAd.isReady()
                || AdmobManager.getInstance().videoAd.isReady()
                || FacebookAdsApi.getInstance().videoAd.isReady();
    }

    /**
     * Mirrors initVideoAd: the "vungle" value of the "video" map goes to VungleAdsApi.setUserId.
     * The "rewarded" map then feeds the same four providers with the rewarded listeners, and the
     * result is true if any accepted. Both listeners are stored only when a "rewarded" map exists.
     */
    public boolean initRewardedVideoAd(Activity activity, ISDK.MergeAdListener listener, ISDK.IncentivizedAdListener incentivizedListener) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "initRewardeVideoAd()");
        boolean status = false;


        HashMap<String, HashMap<String, String>> placementData = StoragePaths.adsPlacementData;
        if (placementData != null) {
            HashMap<String, String> videoSettings = placementData.get("video");
            if (videoSettings != null) {
                String vungle = videoSettings.get("vungle");
                VungleAdsApi.getInstance().setUserId(vungle);
            }


            HashMap<String, String> settings = StoragePaths.adsPlacementData.get("rewarded");
            if (settings != null) {
                rewardedListener = listener;
                // "this." is needed because the parameter shadows the field; without it the
                // assignment would set the parameter to itself and the field would stay null.
                this.incentivizedListener = incentivizedListener;
                String unityIds = settings.get("unityads");
                boolean unityStatus = UnityAdsManager.getInstance().rewardedVideoAd.init(activity, unityIds, rewardedAdListener, rewardedCompletionListener);
                if (unityStatus) {
                    status = true;
                }
                String vungleIds = settings.get("vungle");
                boolean vungleStatus = VungleAdsApi.getInstance().rewardedVideo.init(activity, vungleIds, rewardedAdListener, rewardedCompletionListener);
                if (vungleStatus) {
                    status = true;
                }
                String adMobIds = settings.get("admob");
                boolean adMobStatus = AdmobManager.getInstance().rewardedVideoAd.init(activity, adMobIds, rewardedAdListener, rewardedCompletionListener);
                if (adMobStatus) {
                    status = true;
                }
                String fbIds = settings.get("facebook");
                boolean fbStatus = FacebookAdsApi.getInstance().rewardedVideo.init(activity, fbIds, rewardedAdListener, rewardedCompletionListener);
                if (fbStatus) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Starts loading on all four rewarded providers; the activity argument is not used.
     */
    public void loadRewardedVideoAd(Activity activity) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "loadRewardeVideoAd()");
        UnityAdsManager.getInstance().rewardedVideoAd.load();
        VungleAdsApi.getInstance().rewardedVideo.loadAd();
        AdmobManager.getInstance().rewardedVideoAd.load();
        FacebookAdsApi.getInstance().rewardedVideo.load();
    }

    /**
     * Same fallback walk as showVideoAd, over the rewarded instances, recording rewardedCallTag
     * once a provider is listed for the tag.
     */
    public boolean showRewardedVideoAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "showRewardeVideoAd() call_tag = " + callTag);
        boolean status = false;

        int level = 0;
        String levelAdProvider = getLevelAdProvider(callTag, level);
        while (!TextUtils.isEmpty(levelAdProvider)) {
            rewardedCallTag = callTag;
            BlackLog.showLogD(MERGE_ADS_API_TAG, "showRewardeVideoAd() levelAdProvider call_tag= " + callTag + ":" + levelAdProvider);
            if (levelAdProvider.equals("unityads")) {
                if (UnityAdsManager.getInstance().rewardedVideoAd.show(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("vungle")) {
                if (VungleAdsApi.getInstance().rewardedVideo.showAd(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("admob")) {
                if (AdmobManager.getInstance().rewardedVideoAd.show(activity)) {
                    status = true;
                    break;
                }
            } else if (levelAdProvider.equals("facebook")) {
                if (FacebookAdsApi.getInstance().rewardedVideo.show(activity)) {
                    status = true;
                    break;
                }
            }
            levelAdProvider = getLevelAdProvider(callTag, ++level);
        }
        return status;
    }

    /**
     * True if any rewarded provider is ready, regardless of callTag; a non-empty tag is still
     * recorded for later use.
     */
    public boolean isReadyRewardedVideoAd(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "isReadyRewardeVideoAd() call_tag = " + callTag);
        if (!TextUtils.isEmpty(callTag)) rewardedCallTag = callTag;
        return UnityAdsManager.getInstance().rewardedVideoAd.isReady()
                || VungleAdsApi.getInstance().rewardedVideo.isReady()
                || AdmobManager.getInstance().rewardedVideoAd.isReady()
                || FacebookAdsApi.getInstance().rewardedVideo.isReady();
    }


    /**
     * Returns null for a null activity, an empty tag, negative options, a null listener or missing
     * configuration. The providers list may itself be null when the tag is not configured; it is
     * passed on as is. Placement happens only when the view is first built: on later calls the
     * existing banner is returned, whatever options say. Before that it is reloaded through
     * loadBannerAdView, which returns false and does nothing when the new tag differs from the
     * banner's own tag.
     */
    public View initBannerAdView(Activity activity, String callTag, int options, ISDK.BannerAdListener listener) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdView call_tag:" + callTag);
        if (activity == null || TextUtils.isEmpty(callTag) || options < 0 || listener == null) return null;
        if (StoragePaths.showCallTagData == null || StoragePaths.adsPlacementData == null) return null;

        List<String> providers = StoragePaths.showCallTagData.get(callTag);
        HashMap<String, String> bannerSettings = StoragePaths.adsPlacementData.get("banner");
        // WRAP_CONTENT in both directions; each placement case below sets its own gravity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        View decorView = activity.getWindow().getDecorView();
        // android.R.id.content is the frame that holds the views set through setContentView.
        FrameLayout rootFrameLayout = decorView.findViewById(android.R.id.content);
        ViewGroup rootView = null;
        // An in-frame root is used only when the content frame holds exactly one child. With zero
        // or several children, INFRAME_TOP and INFRAME_BOTTOM give up and return null.
        if (rootFrameLayout != null && rootFrameLayout.getChildCount() == 1) {
            rootView = (ViewGroup) rootFrameLayout.getChildAt(0);
        }

        // Reuse path: no new view is created, so the first call's tag, providers and placement
        // stay in force.
        if (bannerView != null) {
            loadBannerAdView(activity, callTag);
            return bannerView;
        }
        // The banner gets the tag's provider list and the "banner" settings, and reports to the
        // caller's listener.
        bannerView = new OneLinkBannerAdView(activity, providers, bannerSettings, callTag, listener);

        // FRAME_TOP pins the banner to the top of the content frame, INFRAME_TOP inserts it as the
        // first child of the root view, INFRAME_BOTTOM appends it to the root view, and VIEW
        // returns it unattached for the caller to place. Any other non-negative value, FRAME_BOTTOM
        // included, pins it to the bottom of the content frame.
        switch (options) {
            case BannerPlace.FRAME_TOP:
                BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdsView Options:FRAME_TOP");
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                activity.addContentView(bannerView, lp);
                break;
            case BannerPlace.INFRAME_TOP:
                BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdsView Options:INFRAME_TOP");
                if (rootView == null) {
                    // Resetting the field lets a later call try again, instead of reusing a banner
                    // that was never attached.
                    bannerView = null;
                    return null;
                }
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // Index 0 makes the banner the root's first child; where that appears on screen
                // depends on the root's layout type.
                rootView.addView(bannerView, 0, lp);
                break;
            case BannerPlace.INFRAME_BOTTOM:
                BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdsView Options:INFRAME_BOTTOM");
                if (rootView == null) {
                    bannerView = null;
                    return null;
                }
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // index -1 appends the banner after the existing children
                rootView.addView(bannerView, -1, lp);
                break;
            case BannerPlace.VIEW:
                BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdsView Options:VIEW");
                // Not attached and lp unused: the caller must add the returned view to its own
                // hierarchy.
                break;
            default:
                BlackLog.showLogD(MERGE_ADS_API_TAG, "initBannerAdsView Options:FRAME_BOTTOM default");
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                activity.addContentView(bannerView, lp);
                break;
        }

        return bannerView;


    }

    /**
     * Returns the banner only when callTag equals the tag it was built with; an empty, null or
     * different tag gives null.
     */
    public View getBannerAdViewByCallTag(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "getBannerAdViewByCallTag call_tag:" + callTag);
        if (bannerView != null && !TextUtils.isEmpty(callTag) && callTag.equals(bannerView.getCallTag())) {
            return bannerView;
        } else {
            return null;
        }
    }

    /**
     * A banner that is not VISIBLE is only made visible, and the method returns true without
     * loading. Only an already visible banner triggers AdmobManager's loadBanner. Example: a GONE
     * banner becomes visible and returns true, and a second call with the same tag returns
     * loadBanner's result.
     */
    public boolean loadBannerAdView(Activity activity, String callTag) {
        BlackLog.showLogD(MERGE_ADS_API_TAG, "loadBannerAdView call_tag:" + callTag);
        // The tag is checked against the banner view's own call tag, whichever provider made it.
        if (bannerView == null
                || TextUtils.isEmpty(callTag)
                || !callTag.equals(bannerView.getCallTag())) {
            return false;
        } else {
            if (bannerView.getVisibility() != View.VISIBLE) {
                bannerView.setVisibility(View.VISIBLE);
                return true;
            }

            return AdmobManager.getInstance().bannerAd.loadBanner();
        }
    }

    /**
     * Every callback carries the name of the ad provider whose ad raised the event.
     */
    public interface AdEventListener {
        void onAudioStarted(String adProvider);

        void onAudioFinished(String adProvider);

        void onAvailable(String adProvider, boolean available);

        void onShow(String adProvider);

        void onClick(String adProvider);

        void onHide(String adProvider);

        void onFailedToFetch(String adProvider);

        void onFailedToShow(String adProvider);
    }

    /**
     * Completion outcome of a video or rewarded ad, reported with the ad provider's name.
     */
    public interface CompletionListener {
        void onComplete(String adProvider);

        void onIncomplete(String adProvider);
    }

    // Returns the provider configured for the call tag at the given priority level, or "" if none.
    private String getLevelAdProvider(String callTag, int level) {
        String levelAdProvider = "";
        if (StoragePaths.showCallTagData != null && !TextUtils.isEmpty(callTag)) {
            List<String> list = StoragePaths.showCallTagData.get(callTag);
            BlackLog.showLogD(MERGE_ADS_API_TAG, "getLevelAdProvider -> " + list);
            // The size check keeps get() in range: for ["admob","facebook"], level 2 fails 2 > 2
            // and "" is returned. A null entry also leaves "", which ends a caller's show loop.
            if (list != null && list.size() > level) {
                if (list.get(level) != null) levelAdProvider = list.get(level);
                BlackLog.showLogD(MERGE_ADS_API_TAG, "getLevelAdProvider -> level = " + level + ":" + levelAdProvider);
            }
        }
        return levelAdProvider;
    }

    /**
     * Reports a show event, then raises the persistent "Show_Ad_Video_Num" counter by one and
     * reports milestones. Starting from a stored 4, the count becomes 5 and fires the five-times
     * event. Counts 5 to 9 each fire it again, and every count from 10 on fires the ten-times
     * event instead.
     */
    void recordShowAdVideo(Context context) {
        EventControl.reportShowVideo(context);
        int mShowAdVideoNum = UnlockConfigPrefs.getInt(context, "Show_Ad_Video_Num", 0) + 1;
        BlackLog.showLogD(MERGE_ADS_API_TAG, "showAdVideoNum -> " + mShowAdVideoNum);

        int accumulatedShowFiveTimesVideo = 5;
        int accumulatedShowTenTimesVideo = 10;
        // The ten check comes first, so a count of 10 or more reports only the ten-times event,
        // never both.
        if (mShowAdVideoNum >= accumulatedShowTenTimesVideo) {
            EventControl.reportAccumulatedShowTenTimesVideo(context);
        } else if (mShowAdVideoNum >= accumulatedShowFiveTimesVideo) {
            EventControl.reportAccumulatedShowFiveTimesVideo(context);
        }

        // Written after the reports, so the stored value always equals the count just reported.
        UnlockConfigPrefs.putInt(context, "Show_Ad_Video_Num", mShowAdVideoNum);
    }


    /**
     * Same scheme as recordShowAdVideo for completions, using the "Complete_Ad_Video_Num" counter:
     * 5 to 9 fire the five-times event, and 10 or more fire the ten-times one.
     */
    void recordCompleteAdVideo(Context context) {
        EventControl.reportCompleteVideo(context);
        int mCompleteAdVideoNum = UnlockConfigPrefs.getInt(context, "Complete_Ad_Video_Num", 0) + 1;
        BlackLog.showLogD(MERGE_ADS_API_TAG, "completeAdVideoNum -> " + mCompleteAdVideoNum);

        int accumulatedCompleteFiveTimesVideo = 5;
        int accumulatedCompleteTenTimesVideo = 10;
        if (mCompleteAdVideoNum >= accumulatedCompleteTenTimesVideo) {
            EventControl.reportAccumulatedCompleteTenTimesVideo(context);
        } else if (mCompleteAdVideoNum >= accumulatedCompleteFiveTimesVideo) {
            EventControl.reportAccumulatedCompleteFiveTimesVideo(context);
        }
        UnlockConfigPrefs.putInt(context, "Complete_Ad_Video_Num", mCompleteAdVideoNum);
    }


}
