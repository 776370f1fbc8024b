/*
 * Implements the ICore entry point that a game calls for lifecycle forwarding, login, payment,
 * ads, sharing, screen recording, splash screens and event reports, and routes each call to a
 * static control class or a singleton API wrapper. Most methods that take an Activity first store
 * it in the static gameActivity field, and getGameActivity hands it back only while it is neither
 * finishing nor destroyed. A typical public method writes one debug line through the nested
 * CoreLog helper, delegates, and then passes a list of "name:value" strings describing its
 * arguments to CommonUtils.showSnackbar. Guest login and payment start with a permission request,
 * and the follow-up work travels in callback objects built from the call's arguments. MergeAdsApi
 * is kept in step with the host Activity through onCreate, onResume, onPause and onDestroy.
 */
package com.talmeren.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.black.tools.data.DeviceUtils;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.ads.MergeAdsApi;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.CloudMessagingControl;
import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.control.EventControl;
import com.talmeren.sdk.core.control.ForceUpdateControl;
import com.talmeren.sdk.core.control.LinkOpener;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.core.control.LoginControl;
import com.talmeren.sdk.core.control.PayControl;
import com.talmeren.sdk.core.control.PermissionControl;
import com.talmeren.sdk.core.control.RecordScreenControl;
import com.talmeren.sdk.core.control.SdkInitializer;
import com.talmeren.sdk.core.control.ShareHelper;
import com.talmeren.sdk.core.control.SplashControl;
import com.talmeren.sdk.core.data.GameInfo;
import com.talmeren.sdk.core.thirdparty.adjust.AdjustApi;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.thirdparty.firebase.FirebaseApi;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.core.thirdparty.google.billing.PayResultDb;
import com.talmeren.sdk.core.ui.dialog.ExitDialog;
import com.talmeren.sdk.core.util.CommonUtils;
import com.talmeren.sdk.core.util.RsaCipher;
import com.talmeren.sdk.frame.ICore;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields. All state lives in the static gameActivity field and in the singletons
 * and static controls it calls, so separate Core instances share everything.
 */
public class Core implements ICore {

    /**
     * Overwritten by most forwarded calls with whatever Activity they receive, without any check,
     * so a caller passing null stores null. Other code reads it only through getGameActivity.
     */
    private static Activity gameActivity;

    /**
     * Returns the stored Activity only if it is non-null and not finishing, and on API level 17 or
     * higher also not destroyed. For example, after the game Activity calls finish() and before
     * any other Activity is forwarded, this returns null even though the field still holds the old
     * reference.
     */
    public static Activity getGameActivity() {
        // Checking SDK_INT first skips the call on API 16 and below, where Activity.isDestroyed
        // does not exist, so on those levels only the finishing check applies.
        return (gameActivity != null && !gameActivity.isFinishing() &&
                (Build.VERSION.SDK_INT <= 16 || !gameActivity.isDestroyed())) ? gameActivity : null;
    }

    @Override
    public void applicationOnCreate(Application context) {
        // Logs the Application class name together with the string from getVersionDate, so the
        // first log line of a process shows which SDK build is running.
        CoreLog.logDebug("applicationOnCreate " + (context != null ? context.getClass().getName() : "null") +
                " " + getVersionDate());

        // Initialisation runs in this fixed sequence: AdjustApi first, then
        // SdkInitializer.initSdk, then the Google, Firebase and Facebook wrappers and finally the
        // Audience Network setup in MergeAdsApi. An exception thrown by any step stops every step
        // after it.
        AdjustApi.getInstance().init(context);
        SdkInitializer.initSdk(context);

        GoogleApi.getInstance().init(context);
        FirebaseApi.getInstance().init(context);
        FacebookApi.getInstance().init(context);
        MergeAdsApi.getInstance().initAudienceNetwork(context);
    }

    @Override
    public String decodeOrderToken(String orderToken) {
        CoreLog.logDebug("decodePurchaseToken -> orderToken = " + orderToken);
        return RsaCipher.decrypt(orderToken);
    }

    @Override
    public boolean dispatchTouchEvent(Activity act, MotionEvent ev) {
        gameActivity = act;
        // Filtering on ACTION_DOWN writes one line per touch gesture instead of one for every move
        // and up event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            CoreLog.logDebug("dispatchTouchEvent -> act = " + (act != null ? act.getClass().getName() : "null"));
        }
        return false;
    }

    @Override
    public void exitGameDialogPopUp(Activity act, ISDK.ExitGameCallback callback) {
        gameActivity = act;
        CoreLog.logDebug("exitGameDialogPopUp -> act = " + (act != null ? act.getClass().getName() : "null"));
        // The callback is attached before show() so that it is already in place when the user
        // answers the exit dialog.
        ExitDialog.getInstance(act).setCallback(callback).show();

        // The snackbar list is built only after the delegate call returns. Entries use the
        // "name:value" form; callbacks appear only as NotNull or Null, and a null String argument
        // prints as "null" through string concatenation.
        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("exitGameDialogPopUp", list);
    }

    @Override
    public void fbShareLink(final Activity act, int fBShareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("fbShareLink -> fBShareSceneType = " + fBShareSceneType +
                " contentUrl = " + contentUrl + " hashTag = " + hashTag + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        // The callback goes to FacebookApi untouched, so share results come from that wrapper and
        // not from Core.
        FacebookApi.getInstance().shareLink(act, fBShareSceneType, contentUrl, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("fBShareSceneType:" + fBShareSceneType);
        list.add("contentUrl:" + contentUrl);
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("fbShareLink", list);
    }

    @Override
    public void fbShareMedia(final Activity act, int fBShareSceneType, List<Bitmap> imageList, List<File> videoFileList, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("fbShareMedia -> fBShareSceneType = " + fBShareSceneType +
                " imageList = " + (imageList != null ? imageList.size() : "Null") +
                " videoFileList = " + (videoFileList != null ? videoFileList.size() : "Null") +
                " hashTag = " + hashTag + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        FacebookApi.getInstance().shareMedia(act, fBShareSceneType, imageList, videoFileList, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("fBShareSceneType:" + fBShareSceneType);
        list.add("imageList:" + (imageList != null ? imageList.size() : "Null"));
        list.add("videoFileList:" + (videoFileList != null ? videoFileList.size() : "Null"));
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("fbShareMedia", list);
    }

    @Override
    public void fbSharePhoto(final Activity act, int fBShareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("fbSharePhoto -> fBShareSceneType = " + fBShareSceneType +
                " hashTag = " + hashTag + " imageList = " + (imageList != null ? imageList.size() : "null")
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        FacebookApi.getInstance().sharePhoto(act, fBShareSceneType, hashTag, imageList, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("fBShareSceneType:" + fBShareSceneType);
        list.add("hashTag:" + hashTag);
        list.add("imageList:" + (imageList != null ? imageList.size() : "null"));
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("fbSharePhoto", list);
    }

    @Override
    public void fbSharePhoto(final Activity act, int fBShareSceneType, List<File> imageList, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("fbSharePhoto -> fBShareSceneType = " + fBShareSceneType +
                " imageList = " + (imageList != null ? imageList.size() : "null") + " hashTag = " + hashTag
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        FacebookApi.getInstance().sharePhoto(act, fBShareSceneType, imageList, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("fBShareSceneType:" + fBShareSceneType);
        list.add("imageList:" + (imageList != null ? imageList.size() : "null"));
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("fbSharePhoto", list);
    }

    @Override
    public void fbShareVideo(final Activity act, int fBShareSceneType, String title, String des, Bitmap thumb, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("fbShareVideo -> fBShareSceneType = " + fBShareSceneType +
                " contentTitle = " + title + " contentDescription = " + des +
                " previewPhoto = " + (thumb != null ? "NotNull" : "Null") +
                " videoFile = " + (videoFile != null && videoFile.exists() ? videoFile.getAbsolutePath() : "Null") +
                " hashTag = " + hashTag + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        FacebookApi.getInstance().shareVideo(act, fBShareSceneType, title, des, thumb, videoFile, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("fBShareSceneType:" + fBShareSceneType);
        list.add("contentTitle:" + title);
        list.add("contentDescription:" + des);
        list.add("previewPhoto:" + (thumb != null ? "NotNull" : "Null"));
        list.add("videoFile:" + (videoFile != null && videoFile.exists() ? videoFile.getAbsolutePath() : "Null"));
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("fbShareVideo", list);
    }

    @Override
    public View getBannerAdView(Activity act, String tag) {
        gameActivity = act;
        CoreLog.logDebug("getBannerAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + tag);

        return MergeAdsApi.getInstance().getBannerAdViewByCallTag(act, tag);
    }

    @Override
    public View getNativeMediaAdView(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("getNativeMediaAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().getNativeMediaAdView(act, callTag);
    }

    @Override
    public void getProducts(Context context, ArrayList<String> productNo, ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.logDebug("getProducts");
        GoogleApi.getInstance().getInappProducts(context, productNo, callback);
    }

    @Override
    public void getProducts(Context context, ArrayList<String> productNo, String productType, ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.logDebug("getProducts");
        GoogleApi.getInstance().getProducts(context, productNo, productType, callback);
    }

    @Override
    public int getVersionCode() {
        return 1402;
    }

    @Override
    public String getVersionDate() {
        return "2019-09-05 19:30:00";
    }

    @Override
    public void hideNativeMediaAdView(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("hideNativeMediaAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        MergeAdsApi.getInstance().hideNativeMediaAdView(act, callTag);
    }

    @Override
    public View initBannerAdView(Activity act, String callTag, int bannerPlace, ISDK.BannerAdListener listener) {
        gameActivity = act;
        CoreLog.logDebug("initBannerAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag + " bannerPlace = " + bannerPlace);

        return MergeAdsApi.getInstance().initBannerAdView(act, callTag, bannerPlace, listener);
    }

    @Override
    public boolean initInterstitialAd(Activity act, ISDK.MergeAdListener mergeAdListener) {
        gameActivity = act;
        CoreLog.logDebug("initInterstitialAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        return MergeAdsApi.getInstance().initInterstitialAd(act, mergeAdListener);
    }

    @Override
    public boolean initNativeMediaAdView(Activity act, ISDK.MergeAdListener listener) {
        gameActivity = act;
        CoreLog.logDebug("initNativeMediaAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        return MergeAdsApi.getInstance().initNativeMediaAdView(act, listener);
    }

    @Override
    public void initPayService(ISDK.PayServiceNoticeListener listener) {
        GoogleApi.getInstance().setPayServiceNoticeListener(listener);
    }

    @Override
    public boolean initRewardVideoAd(Activity act, ISDK.MergeAdListener mergeAdListener, ISDK.IncentivizedAdListener incentivizedAdListener) {
        gameActivity = act;
        CoreLog.logDebug("initRewardVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        return MergeAdsApi.getInstance().initRewardedVideoAd(act, mergeAdListener, incentivizedAdListener);
    }

    @Override
    public boolean initVideoAd(Activity act, ISDK.MergeAdListener mergeAdListener) {
        gameActivity = act;
        CoreLog.logDebug("initVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        return MergeAdsApi.getInstance().initVideoAd(act, mergeAdListener);
    }

    @Override
    public boolean isReadyInterstitialAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("isReadyInterstitialAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().isReadyInterstitialAd(act, callTag);
    }

    @Override
    public boolean isReadyRewardVideoAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("isReadyRewardVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().isReadyRewardedVideoAd(act, callTag);
    }

    @Override
    public boolean isReadyVideoAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("isReadyVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().isReadyVideoAd(act, callTag);
    }

    @Override
    public boolean loadBannerAdView(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("loadBannerAdView -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().loadBannerAdView(act, callTag);
    }

    @Override
    public void login(Activity act, String type, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("login -> act = " + (act != null ? act.getClass().getSimpleName() : "null") + " loginType = " + type);
        LogReportControl.reportActiveDevice(act);

        // The constant-first equals keeps a null type from throwing; a null type falls into the
        // non-guest branch.
        if ("guest".equals(type)) {
            // Guest login first needs BASIC_PERMISSIONS. The rationale text is built from the
            // login action string and those permissions, and a LoginPermissionCallback carrying
            // this Core, act, type and callback is handed to PermissionControl with the request.
            String rationale = PermissionControl.buildRationale(act,
                    R.string.vsdk_permission_rationale_action_login, PermissionControl.BASIC_PERMISSIONS);
            // The fifth argument is where requestPermissions below passes the caller's
            // isNecessary, so guest login asks with that flag set to false.
            PermissionControl.requestPermissions(act,
                    PermissionControl.REQUEST_CODE_LOGIN,
                    PermissionControl.BASIC_PERMISSIONS,
                    rationale,
                    false,
                    new LoginPermissionCallback(this, act, type, callback),
                    true);
        } else {
            // Non-guest types skip the permission request and are gated only on the installed app
            // version. With an installed versionCode of 10 and a force-update code of 12, the
            // check 10 >= 12 fails, so the force-update dialog opens instead of a login and
            // callback is not invoked here.
            int versionCode = DeviceUtils.getVersionCode(act);
            int targetVersionCode = VersionInfo.ForceUpdateVersionInfo.getForceUpdateVersionCode();
            // Equal versions pass, so the force-update code is the lowest version allowed to log
            // in.
            if (versionCode >= targetVersionCode) {
                LoginControl.loginByType(act, type, callback);
            } else {
                ForceUpdateControl.showForceUpdateDialog(act);
            }
        }

        // Built after both branches, so the snackbar is shown whichever path was taken.
        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("loginType:" + type);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("login", list);
    }

    @Override
    public Bitmap makeSplashBitmap(Activity act) {
        CoreLog.logDebug("makeSplashBitmap ");

        List<String> list = new ArrayList<>();
        list.add("act:" + ((act == null) ? "Null" : act.getClass().getSimpleName()));
        CommonUtils.showSnackbar("makeSplashBitmap", list);

        return SplashControl.makeSplashBitmap(act);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        gameActivity = act;
        CoreLog.logDebug("onActivityResult -> act = " + (act != null ? act.getClass().getName() : "null"));
        FacebookApi.getInstance().onActivityResult(act, requestCode, resultCode, data);
        // GoogleApi.onActivityResult takes no Activity, unlike the Facebook and recording
        // handlers.
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
        RecordScreenControl.onActivityResult(act, requestCode, resultCode, data);
        if (requestCode == PermissionControl.REQUEST_CODE_APP_SETTINGS) {
            PermissionControl.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("onBackPressed -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        gameActivity = act;
        CoreLog.logDebug("onConfigurationChanged -> act = " + (act != null ? act.getClass().getName() : "null") +
                " newConfig = " + newConfig.toString());
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        gameActivity = act;
        CoreLog.logDebug("onCreate -> act = " + (act != null ? act.getClass().getName() : "null"));
        // A null act gives a null intent, and a single "intent = Null" line is logged instead of
        // the field dump.
        Intent intent = act != null ? act.getIntent() : null;
        if (intent != null) {
            // Logs the intent's package, scheme, action, type, data and extras at info level, one
            // line each.
            CoreLog.logInfo("onCreate -> getPackage = " + intent.getPackage());
            CoreLog.logInfo("onCreate -> getScheme = " + intent.getScheme());
            CoreLog.logInfo("onCreate -> getAction = " + intent.getAction());
            CoreLog.logInfo("onCreate -> getType = " + intent.getType());
            CoreLog.logInfo("onCreate -> getData = " + intent.getData());
            CoreLog.logInfo("onCreate -> getExtras = " + intent.getExtras());
        } else {
            CoreLog.logInfo("onCreate -> intent = Null");
        }

        // Facebook is set up before the ads wrapper's onCreate on every activity creation.
        FacebookApi.getInstance().onCreate(act);
        // Messages are parsed from act's intent on every creation. A recreated Activity keeps its
        // original intent, so the same intent reaches CloudMessagingControl again.
        CloudMessagingControl.parseMessagesFromIntent(act);
        MergeAdsApi.getInstance().onCreate(act);
    }

    @Override
    public boolean onCreateOptionsMenu(Activity act, Menu menu) {
        CoreLog.logDebug("onCreateOptionsMenu -> act = " + (act != null ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public void onDestroy(Activity act) {
        CoreLog.logDebug("onDestroy -> act = " + (act != null ? act.getClass().getName() : "null"));
        RecordScreenControl.release();
        DialogControl.getInstance().onActivityDestroyed(act);
        MergeAdsApi.getInstance().onDestroy(act);
    }

    @Override
    public boolean onKeyUp(Activity act, int keyCode, KeyEvent event) {
        CoreLog.logDebug("onKeyUp -> act = " + (act != null ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        gameActivity = act;
        CoreLog.logDebug("onNewIntent -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public boolean onOptionsItemSelected(Activity act, MenuItem item) {
        CoreLog.logDebug("onOptionsItemSelected -> act = " + (act != null ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public void onPause(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("onPause -> act = " + (act != null ? act.getClass().getName() : "null"));
        AdjustApi.getInstance().onPause();
        RecordScreenControl.cleanup();
        MergeAdsApi.getInstance().onPause(act);
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        gameActivity = act;
        CoreLog.logDebug("onRequestPermissionsResult -> act = " + (act != null ? act.getClass().getName() : "null"));
        PermissionControl.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("onRestart -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
        gameActivity = act;
        CoreLog.logDebug("onRestoreInstanceState -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onResume(Activity act) {
        // The Activity is recorded before the debug toast, so getGameActivity already returns it
        // during the calls below.
        gameActivity = act;
        CoreLog.logDebug("onResume -> act = " + (act != null ? act.getClass().getName() : "null"));

        // StoragePaths.debugMode is set by setDebug. While it is true, every resume shows a fixed
        // toast warning that debug mode is on.
        if (StoragePaths.debugMode) {
            String toast = "当前为调测模式，请在正式上线前进行调整~";
            CustomLog.Toast(act, toast);
        }

        // Each of these three calls is matched by the corresponding onPause call: Adjust onPause,
        // RecordScreenControl.cleanup and MergeAdsApi.onPause.
        AdjustApi.getInstance().onResume();
        RecordScreenControl.onPrepare();
        MergeAdsApi.getInstance().onResume(act);
    }

    @Override
    public void onSaveInstanceState(Activity act, Bundle outState) {
        gameActivity = act;
        CoreLog.logDebug("onSaveInstanceState -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onStart(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("onStart -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onStop(Activity act) {
        CoreLog.logDebug("onStop -> act = " + (act != null ? act.getClass().getName() : "null"));
        FacebookApi.getInstance().onStop(act);
        DialogControl.getInstance().onActivityStopped(act);
        CommonUtils.saveLogs(act);
    }

    @Override
    public boolean onTouchEvent(Activity act, MotionEvent event) {
        CoreLog.logDebug("onTouchEvent -> act = " + (act != null ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public void onWindowAttributesChanged(Activity act, WindowManager.LayoutParams params) {
        CoreLog.logDebug("onWindowAttributesChanged -> act = " + (act != null ? act.getClass().getName() : "null"));
    }

    @Override
    public void onWindowFocusChanged(Activity act, boolean hasFocus) {
        gameActivity = act;
        CoreLog.logDebug("onWindowFocusChanged -> act = " + (act != null ? act.getClass().getName() : "null") +
                " hasFocus = " + hasFocus);

        DialogControl.getInstance().onWindowFocusChanged(act, hasFocus);
    }

    @Override
    public boolean openFacebookPage(Activity act, String facebookUrl) {
        gameActivity = act;
        CoreLog.logDebug("openFacebookPage -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("facebookUrl:" + facebookUrl);
        CommonUtils.showSnackbar("openFacebookPage", list);

        return LinkOpener.openFacebookPage(act, facebookUrl);
    }

    @Override
    public boolean openGooglePlayStore(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("openGooglePlayStore -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("openGooglePlayStore", list);

        return LinkOpener.openGooglePlayPage(act);
    }

    @Override
    public void openLinks(Activity act, String pageUrl) {
        gameActivity = act;
        CoreLog.logDebug("openLinks -> pageUrl = " + pageUrl + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        LinkOpener.openUrl(act, pageUrl);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("pageUrl:" + pageUrl);
        CommonUtils.showSnackbar("openLinks", list);
    }

    @Override
    public boolean openMoreGame(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("openMoreGame -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("openMoreGame", list);

        return LinkOpener.openGoogleDevPage(act);
    }

    @Override
    public boolean orderConsume(Context context, String platformOrderCode) {
        CoreLog.logDebug("orderConsume -> platformOrder = " + platformOrderCode);
        return context != null && new PayResultDb(context).deleteOrderById(platformOrderCode);
    }

    @Override
    public void payInApp(Activity act, String money, String gameMoneyName, String gameName,
                         String roleId, String roleName, String roleLevel, String payPoint,
                         String payPointName, String payPointDesc, String productId, String productName,
                         String cpOrderId, String ext_data, final ISDK.Callback<String> callback) {
        gameActivity = act;
        // The log and snackbar keys differ from the parameter names: gameMoneyName appears as
        // moneyType, payPoint as goodsId, payPointName as goodsName, payPointDesc as goodsDesc and
        // cpOrderId as cpTradeSn. The product type is always logged as inapp.
        CoreLog.logDebug("payInApp -> money = " + money + " moneyType = " + gameMoneyName +
                " gameName = " + gameName + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel +
                " goodsId = " + payPoint + " goodsName = " + payPointName + " goodsDesc = " + payPointDesc +
                " productId = " + productId + " productName = " + productName + " productType = " + "inapp" +
                " cpTradeSn = " + cpOrderId + " extData = " + ext_data + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        // Payment uses DEFAULT_PERMISSIONS and the pay action string, where guest login uses
        // BASIC_PERMISSIONS and the login string.
        String rationale = PermissionControl.buildRationale(act,
                R.string.vsdk_permission_rationale_action_pay, PermissionControl.DEFAULT_PERMISSIONS);
        // The request code REQUEST_CODE_PAY is what later arrives at onRequestPermissionsResult
        // and is passed through to PermissionControl there.
        PermissionControl.requestPermissions(act,
                PermissionControl.REQUEST_CODE_PAY,
                PermissionControl.DEFAULT_PERMISSIONS,
                rationale,
                false,
                new PayPermissionCallback(this, act, money, gameMoneyName, gameName, roleId, roleName,
                        roleLevel, payPoint, payPointName, payPointDesc, productId, productName,
                        cpOrderId, ext_data, callback),
                true);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("money:" + money);
        list.add("moneyType:" + gameMoneyName);
        list.add("gameName:" + gameName);
        list.add("roleId:" + roleId);
        list.add("roleName:" + roleName);
        list.add("roleLevel:" + roleLevel);
        list.add("goodsId:" + payPoint);
        list.add("goodsName:" + payPointName);
        list.add("goodsDesc:" + payPointDesc);
        list.add("productId:" + productId);
        list.add("productName:" + productName);
        list.add("productType:inapp");
        list.add("cpTradeSn:" + cpOrderId);
        list.add("ext_data:" + ext_data);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("payInApp", list);
    }

    @Override
    public boolean recordScreenInit(Activity act, ISDK.RecordListener listener) {
        gameActivity = act;
        CoreLog.logDebug("recordscreenInit -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        boolean result = RecordScreenControl.initRecordScreen(act, listener);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("recordScreenInit", list);

        return result;
    }

    @Override
    public void recordScreenPause(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("recordScreenPause -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.pauseRecording();

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("recordScreenPause", list);
    }

    @Override
    public void recordScreenResume(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("recordScreenResume -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.resumeRecording();

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("recordScreenResume", list);
    }

    @Override
    public void recordScreenStart(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("recordScreenStart -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        RecordScreenControl.requestPermission(act);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("recordScreenStart", list);
    }

    @Override
    public void recordScreenStop(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("recordScreenStop -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.stopRecording();

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CommonUtils.showSnackbar("recordScreenStop", list);
    }

    @Override
    public void reportRoleCompleteAllDailyTask(Context context, String gameName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportRoleCompleteAllDailyTask -> gameName = " + gameName +
                " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportEvent(context, "role_complete_all_daily_task", callback);

        EventControl.reportCompleteAllDailyTask(context);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportRoleCompleteAllDailyTask", list);
    }

    @Override
    public void reportRoleCompleteNewbie(Context context, String gameName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportCompleteNewbieRole -> gameName = " + gameName +
                " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportEvent(context, "role_complete_newbie", callback);

        EventControl.reportCompleteNewbieTask(context);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportCompleteNewbieRole", list);
    }

    @Override
    public void reportRoleEnter(Context context, String gameName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportEnterRole -> gameName = " + gameName +
                " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportEvent(context, "role_enter", callback);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportEnterRole", list);

        // Runs last, after the snackbar, so a failure here does not stop the report.
        PayControl.askRedeemPromo(getGameActivity());
    }

    @Override
    public void reportRoleLevelUp(Context context, String gameName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportLevelUpRole -> gameName = " + gameName +
                " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportEvent(context, "role_level_up", callback);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportLevelUpRole", list);
    }

    @Override
    public void reportStageEnd(Context context, String gameName, String stageId, String stageName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportStageEnd -> gameName = " + gameName + " stageId = " + stageId +
                " stageName = " + stageName + " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportGameEvent(context, "stage_end", stageId, stageName, callback);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("stageId:" + stageId);
        list.add("stageName:" + stageName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportStageEnd", list);
    }

    @Override
    public void reportStagePass(Context context, String gameName, String stageId, String stageName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportStagePass -> gameName = " + gameName + " stageId = " + stageId +
                " stageName = " + stageName + " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportGameEvent(context, "stage_pass", stageId, stageName, callback);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("stageId:" + stageId);
        list.add("stageName:" + stageName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportStagePass", list);
    }

    @Override
    public void reportStageStart(Context context, String gameName, String stageId, String stageName, String roleid, String rolename, String rolelevel, ISDK.Callback<String> callback) {
        CoreLog.logDebug("reportStageStart -> gameName = " + gameName + " stageId = " + stageId +
                " stageName = " + stageName + " roleId = " + roleid + " roleName = " + rolename + " roleLevel = " + rolelevel);
        GameInfo.getInstance().setRoleInfo(gameName, roleid, rolename, rolelevel);
        LogReportControl.reportGameEvent(context, "stage_start", stageId, stageName, callback);

        List<String> list = new ArrayList<>();
        list.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        list.add("gameName:" + gameName);
        list.add("stageId:" + stageId);
        list.add("stageName:" + stageName);
        list.add("roleId:" + roleid);
        list.add("roleName:" + rolename);
        list.add("roleLevel:" + rolelevel);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("reportStageStart", list);
    }

    @Override
    public void requestPermissions(Activity act, int requestCode, String[] permissions, String rationale, boolean isNecessary, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("requestPermissions -> act = " + (act != null ? act.getClass().getName() : "null") +
                " requestCode = " + requestCode + " permissions.length = " + permissions.length +
                " rationale = " + rationale + " isNecessary = " + isNecessary);

        PermissionControl.requestPermissions(act, requestCode, permissions, rationale, isNecessary, new ForwardingCallback(this, callback), true);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("permissions.length:" + permissions.length);
        list.add("rationale:" + rationale);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("requestPermissions", list);
    }

    @Override
    public void setDebug(boolean isDebug) {
        if (isDebug) {
            StoragePaths.debugMode = true;
            CoreLog.logWarn("setDebug -> isDebug = true");
        } else {
            StoragePaths.debugMode = false;
            CoreLog.logInfo("setDebug -> isDebug = false");
        }
    }

    @Override
    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener listener) {
        CoreLog.logDebug("setSubmitCpTradeSnFlow");
        PayControl.setSubmitCpTradeSnListener(listener);

        List<String> list = new ArrayList<>();
        list.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("setSubmitCpTradeSnFlow", list);
    }

    @Override
    public void shareLinkDialogPopUp(Activity activity, String linkUrl, File thumbFile, String title, String des, String hashTag, String extInfo, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.logDebug("shareLinkDialogPopUp -> contentUrl = " + linkUrl +
                " imgFile = " + ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null") +
                " title = " + title + " description = " + des + " hashTag = " + hashTag +
                " extInfo = " + extInfo + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareHelper.showLinkShareDialog(activity, linkUrl, thumbFile, title, des, hashTag, extInfo, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        list.add("contentUrl:" + linkUrl);
        list.add("imgFile:" + ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null"));
        list.add("title:" + title);
        list.add("description:" + des);
        list.add("hashTag:" + hashTag);
        list.add("extInfo:" + extInfo);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("shareLinkDialogPopUp", list);
    }

    @Override
    public void sharePhotoDialogPopUp(Activity activity, File thumbFile, String text, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.logDebug("sharePhotoDialogPopUp -> imgFile = " +
                ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null") +
                " text = " + text + " hashTag = " + hashTag + " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareHelper.showPhotoShareDialog(activity, thumbFile, text, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        list.add("imgFile:" + ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null"));
        list.add("text:" + text);
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("sharePhotoDialogPopUp", list);
    }

    @Override
    public void shareTextDialogPopUp(Activity activity, String text, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.logDebug("shareTextDialogPopUp -> text = " + text + " hashTag = " + hashTag +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareHelper.showTextShareDialog(activity, text, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        list.add("text:" + text);
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("shareTextDialogPopUp", list);
    }

    @Override
    public void shareVedioDialogPopUp(Activity activity, File videoFile, File thumbFile, String title, String des, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = activity;
        CoreLog.logDebug("shareVedioDialogPopUp -> videoFile = " +
                ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null") +
                " imgFile = " + ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null") +
                " title = " + title + " description = " + des + " hashTag = " + hashTag +
                " act = " + (activity != null ? activity.getClass().getSimpleName() : "null"));
        ShareHelper.showVideoShareDialog(activity, videoFile, thumbFile, title, des, hashTag, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        list.add("videoFile:" + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null"));
        list.add("imgFile:" + ((thumbFile != null && thumbFile.exists()) ? thumbFile.getAbsolutePath() : "Null"));
        list.add("title:" + title);
        list.add("description:" + des);
        list.add("hashTag:" + hashTag);
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("shareVedioDialogPopUp", list);
    }

    @Override
    public boolean showInterstitialAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("showInterstitialAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().showInterstitialAd(act, callTag);
    }

    @Override
    public boolean showRewardVideoAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("showRewardVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().showRewardedVideoAd(act, callTag);
    }

    @Override
    public boolean showVideoAd(Activity act, String callTag) {
        gameActivity = act;
        CoreLog.logDebug("showVideoAd -> act = " + (act != null ? act.getClass().getSimpleName() : "null") +
                " callTag = " + callTag);

        return MergeAdsApi.getInstance().showVideoAd(act, callTag);
    }

    @Override
    public void splashPopUp(Activity act, long duration, ISDK.SplashListener listener) {
        gameActivity = act;
        CoreLog.logDebug("splashPopUp -> duration = " + duration +
                " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        SplashControl.showSplash(act, duration, listener);

        List<String> list = new ArrayList<>();
        list.add("act:" + ((act == null) ? "Null" : act.getClass().getSimpleName()));
        list.add("duration:" + duration);
        CommonUtils.showSnackbar("splashPopUp", list);
    }

    @Override
    public void splashPopUp(Activity act, long duration, String imgName, ISDK.SplashListener listener) {
        gameActivity = act;
        CoreLog.logDebug("splashPopUp -> duration = " + duration +
                " bitmapResName = " + imgName +
                " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        SplashControl.showSplash(act, duration, imgName, listener);

        List<String> list = new ArrayList<>();
        list.add("act:" + ((act == null) ? "Null" : act.getClass().getSimpleName()));
        list.add("duration:" + duration);
        list.add("bitmapResName:" + imgName);
        CommonUtils.showSnackbar("splashPopUp", list);
    }

    @Override
    public void splashRecoUp(Activity act) {
        gameActivity = act;
        CoreLog.logDebug("splashRecoup -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        SplashControl.hideSplash(act);

        List<String> list = new ArrayList<>();
        list.add("act:" + ((act == null) ? "Null" : act.getClass().getSimpleName()));
        CommonUtils.showSnackbar("splashRecoUp", list);
    }

    @Override
    public void userServiceTermPopUp(Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.logDebug("userServiceTermPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        LinkOpener.showUserServiceTerm(act, callback);

        List<String> list = new ArrayList<>();
        list.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        list.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CommonUtils.showSnackbar("userServiceTermPopUp", list);
    }

    /**
     * Logcat helper that tags every message and appends the SDK version info.
     */
    static class CoreLog {
        /**
         * Used as the Logcat tag and repeated as the message prefix. For example,
         * logDebug("login") writes "CoreInterface:login - " followed by
         * VersionInfo.getVersionInfo() under this tag.
         */
        private static final String TAG = "CoreInterface";

        /**
         * The private constructor blocks instantiation; all methods are static.
         */
        private CoreLog() {}

        /**
         * Debug level, used for the entry line that most Core methods write.
         */
        static void logDebug(String msg) {
            Log.d(TAG, "CoreInterface:" + msg + " - " + VersionInfo.getVersionInfo());
        }

        /**
         * Error level, with the same prefix and version suffix as the other levels.
         */
        static void logError(String msg) {
            Log.e(TAG, "CoreInterface:" + msg + " - " + VersionInfo.getVersionInfo());
        }

        /**
         * Info level, used by the intent dump in onCreate and by setDebug(false).
         */
        static void logInfo(String msg) {
            Log.i(TAG, "CoreInterface:" + msg + " - " + VersionInfo.getVersionInfo());
        }

        /**
         * Warn level, used when setDebug enables debug mode.
         */
        static void logWarn(String msg) {
            Log.w(TAG, "CoreInterface:" + msg + " - " + VersionInfo.getVersionInfo());
        }
    }

}
