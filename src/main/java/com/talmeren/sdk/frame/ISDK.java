/*
 * Abstract facade that loads a core implementation by reflection and forwards most calls to it.
 * Constructing any subclass first instantiates the class named by IConfig.getClassCore() into the
 * shared static ICORE and records its version code, then probes for the optional mediation
 * activity class. From then on, lifecycle, ad, login, sharing, payment, permission and reporting
 * methods hand their arguments to ICORE. A few of them first convert ints, doubles and Currency to
 * strings, or reorder or negate arguments. The three CDN flow methods bypass ICORE, logging
 * through the private LogCat helper and passing data to IpAddressInfo instead.
 */
package com.talmeren.sdk.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.info.IpAddressInfo;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.load.LoadHelper;
import com.talmeren.sdk.sandbox.MediationPluginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses are the concrete entry point. ICORE is static, so every instance shares one core, and
 * constructing another instance replaces the core with a fresh one.
 */
public abstract class ISDK {

    /**
     * Debug logger used only by the CDN methods. The tag is repeated inside the text, so message
     * "x" is logged as "SDKCoreInterface:x - " followed by VersionInfo.getVersionInfo().
     */
    private static class LogCat {
        private static final String TAG = "SDKCoreInterface";

        static void debug(String message) {
            Log.d(TAG, TAG + ":" + message + " - " + VersionInfo.getVersionInfo());
        }

    }

    /**
     * Stays null until the first subclass instance is constructed. Calling any forwarding method
     * earlier throws NullPointerException. It is public and non-final, so any code can read or
     * overwrite the shared core.
     */
    public static ICore ICORE = null;
    /**
     * Written by checkMediationPlugin on every construction and read only in onStart. Because it
     * is static, the probe from the latest construction decides.
     */
    private static boolean mediationAvailable = false;

    /**
     * Order matters here. initCore must assign ICORE before anything reads it, and the mediation
     * probe only affects onStart calls made after construction.
     */
    protected ISDK() {
        initCore();
        checkMediationPlugin();
    }

    // The mediation plugin is optional; it is only launched when its class is packaged.
    private void checkMediationPlugin() {
        // The class is looked up by name, so its absence shows up here as ClassNotFoundException
        // rather than at the guarded launch in onStart. Class.forName also runs the class's static
        // initialisers when it is found.
        String target = "com.talmeren.sdk.sandbox.MediationPluginActivity";
        try {
            Class.forName(target);
            BlackLog.showLogV("Class.forName(" + target + ") is run");
            mediationAvailable = true;
        } catch (ClassNotFoundException e) {
            BlackLog.showLogE("Class.forName(" + target + ") is ClassNotFoundException");
            mediationAvailable = false;
        }
    }

    private void initCore() {
        try {
            // Creates the core through its no-argument constructor. If that class does not
            // implement ICore, the cast throws ClassCastException, which none of the catch blocks
            // below handle.
            ICORE = (ICore) Class.forName(IConfig.getClassCore()).newInstance();
            // getVersionCode reads from ICORE, so this must come after the assignment above; the
            // value is then stored in VersionInfo for later logging.
            int versionCode = getVersionCode();
            VersionInfo.setCoreVersionCode(versionCode);
            BlackLog.showLogV("setVersionCode -> CoreVersionCode:" + versionCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * The core sets itself up with the Application before LoadHelper starts its download with the
     * same Application.
     */
    protected void applicationOnCreate(Application application) {
        ICORE.applicationOnCreate(application);
        LoadHelper.getInstance().startDown(application);
    }

    /**
     * Only valid once ICORE is set; initCore relies on it during construction.
     */
    public int getVersionCode() {
        return ICORE.getVersionCode();
    }

    /**
     * From here on the lifecycle and input methods pass their arguments through unchanged and
     * return the core's result where there is one.
     */
    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        ICORE.onWindowAttributesChanged(activity, params);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ICORE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ICORE.onNewIntent(activity, intent);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ICORE.onWindowFocusChanged(activity, hasFocus);
    }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        return ICORE.onCreateOptionsMenu(activity, menu);
    }

    public void onPause(Activity activity) {
        ICORE.onPause(activity);
    }

    /**
     * After the core handles onStart, the mediation activity is launched with the host activity's
     * current intent. This happens on every onStart, as long as the probe found the class.
     */
    public void onStart(Activity activity) {
        ICORE.onStart(activity);
        if (mediationAvailable) {
            MediationPluginActivity.launch(activity, activity.getIntent());
        }
    }

    public boolean dispatchTouchEvent(final Activity activity, final MotionEvent event) {
        return ICORE.dispatchTouchEvent(activity, event);
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return ICORE.onOptionsItemSelected(activity, item);
    }

    public void onDestroy(Activity activity) {
        ICORE.onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        ICORE.onBackPressed(activity);
    }

    public void onRestart(Activity activity) {
        ICORE.onRestart(activity);
    }

    public void onResume(Activity activity) {
        ICORE.onResume(activity);
    }

    public void onStop(Activity activity) {
        ICORE.onStop(activity);
    }

    public void onConfigurationChanged(final Activity activity, Configuration newConfig) {
        ICORE.onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        ICORE.onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        ICORE.onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ICORE.onActivityResult(activity, requestCode, resultCode, data);
    }

    protected Bitmap makeSplashBitmap(Activity activity) {
        return ICORE.makeSplashBitmap(activity);
    }

    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        return ICORE.onTouchEvent(activity, event);
    }

    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        return ICORE.onKeyUp(activity, keyCode, event);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ICORE.onCreate(activity, savedInstanceState);
    }

    /**
     * Recording calls are forwarded as they are; the init result comes straight from the core.
     */
    public boolean recordScreenInit(Activity activity, RecordListener listener) {
        return ICORE.recordScreenInit(activity, listener);
    }

    public void recordScreenStart(Activity activity) {
        ICORE.recordScreenStart(activity);
    }

    public void recordScreenPause(Activity activity) {
        ICORE.recordScreenPause(activity);
    }

    public void recordScreenResume(Activity activity) {
        ICORE.recordScreenResume(activity);
    }

    public void recordScreenStop(Activity activity) {
        ICORE.recordScreenStop(activity);
    }

    /**
     * Ad methods pass the listener, tag or ad unit id straight through, and every boolean or View
     * they return is the core's own result.
     */
    public boolean initInterstitialAd(Activity activity, MergeAdListener listener) {
        return ICORE.initInterstitialAd(activity, listener);
    }

    public boolean showInterstitialAd(final Activity activity, final String tag) {
        return ICORE.showInterstitialAd(activity, tag);
    }

    public boolean isReadyInterstitialAd(final Activity activity, final String tag) {
        return ICORE.isReadyInterstitialAd(activity, tag);
    }

    public View getNativeMediaAdView(Activity activity, String tag) {
        return ICORE.getNativeMediaAdView(activity, tag);
    }

    public boolean initNativeMediaAdView(Activity activity, MergeAdListener listener) {
        return ICORE.initNativeMediaAdView(activity, listener);
    }

    public void hideNativeMediaAdView(Activity activity, String tag) {
        ICORE.hideNativeMediaAdView(activity, tag);
    }

    /**
     * Takes two listeners, the general MergeAdListener and an IncentivizedAdListener, and forwards
     * both in the same order.
     */
    public boolean initRewardVideoAd(Activity activity, MergeAdListener listener, IncentivizedAdListener rewardAdResultListener) {
        return ICORE.initRewardVideoAd(activity, listener, rewardAdResultListener);
    }

    public boolean isReadyRewardVideoAd(final Activity activity, final String tag) {
        return ICORE.isReadyRewardVideoAd(activity, tag);
    }

    public boolean showRewardVideoAd(final Activity activity, final String tag) {
        return ICORE.showRewardVideoAd(activity, tag);
    }

    public View getBannerAdView(Activity activity, String tag) {
        return ICORE.getBannerAdView(activity, tag);
    }

    public boolean loadBannerAdView(Activity activity, String tag) {
        return ICORE.loadBannerAdView(activity, tag);
    }

    public View initBannerAdView(Activity activity, String adUnitId, int position, BannerAdListener listener) {
        return ICORE.initBannerAdView(activity, adUnitId, position, listener);
    }

    public void userServiceTermPopUp(Activity activity,final Callback<String> callback) {
        ICORE.userServiceTermPopUp(activity,callback);
    }

    public void login(Activity activity, String loginType,final Callback<String> callback) {
        ICORE.login(activity, loginType,callback);
    }

    /**
     * The int level reaches the core as text by string concatenation, so level 15 becomes "15".
     * The other role report methods below convert the level the same way.
     */
    public void reportRoleEnter(Context context, String loginServerId, String uid, String uRoleName, int uRoleLevel,Callback<String> callback) {
        ICORE.reportRoleEnter(context, loginServerId, uid, uRoleName, "" + uRoleLevel,callback);
    }

    public void reportRoleLevelUp(Context context, String loginServerId, String uid, String updateRoleName, int updateRoleLevel,Callback<String> callback) {
        ICORE.reportRoleLevelUp(context, loginServerId, uid, updateRoleName, "" + updateRoleLevel,callback);
    }

    public void reportRoleCompleteAllDailyTask(Context context, String loginServerId, String uid, String uRoleName, int uRoleLevel,Callback<String> callback) {
        ICORE.reportRoleCompleteAllDailyTask(context, loginServerId, uid, uRoleName, "" + uRoleLevel,callback);
    }

    public void reportRoleCompleteNewbie(Context context, String loginServerId, String uid, String uRoleName, int uRoleLevel,Callback<String> callback) {
        ICORE.reportRoleCompleteNewbie(context, loginServerId, uid, uRoleName, "" + uRoleLevel,callback);
    }

    /**
     * The core receives stageId and stageName before uid, not in this method's parameter order;
     * the level is turned into text as in the role reports. reportStageEnd and reportStagePass map
     * their arguments the same way.
     */
    public void reportStageStart(Context context, String loginServerId, String uid, String stageId, String stageName, String stageType, int uRoleLevel,Callback<String> callback) {
        ICORE.reportStageStart(context, loginServerId, stageId, stageName, uid, stageType, "" + uRoleLevel,callback);
    }

    public void reportStageEnd(Context context, String loginServerId, String uid, String stageId, String stageName, String stageType, int uRoleLevel,Callback<String> callback) {
        ICORE.reportStageEnd(context, loginServerId, stageId, stageName, uid, stageType, "" + uRoleLevel,callback);
    }

    public void reportStagePass(Context context, String loginServerId, String uid, String stageId, String stageName, String stageType, int uRoleLevel,Callback<String> callback) {
        ICORE.reportStagePass(context, loginServerId, stageId, stageName, uid, stageType, "" + uRoleLevel,callback);
    }

    public boolean openMoreGame(Activity activity) {
        return ICORE.openMoreGame(activity);
    }

    public boolean openGooglePlayStore(Activity activity) {
        return ICORE.openGooglePlayStore(activity);
    }

    public boolean openFacebookPage(Activity activity, String url) {
        return ICORE.openFacebookPage(activity, url);
    }

    public void exitGameDialogPopUp(Activity activity, ExitGameCallback callback) {
            ICORE.exitGameDialogPopUp(activity, callback);
    }

    public void shareTextDialogPopUp(Activity activity, String quote, String hashtag,Callback<String> callback) {
        ICORE.shareTextDialogPopUp(activity, quote, hashtag,callback);
    }

    public void sharePhotoDialogPopUp(Activity activity, File photo, String quote, String hashtag,Callback<String> callback) {
        ICORE.sharePhotoDialogPopUp(activity, photo, quote, hashtag,callback);
    }

    /**
     * Arguments reach the core in the order contentUrl, contentImage, contentTitle,
     * contentDescription, hashtag, quote, not in this method's parameter order.
     */
    public void shareLinkDialogPopUp(Activity activity, String contentTitle, File contentImage, String contentUrl, String contentDescription, String quote, String hashtag,Callback<String> callback) {
        ICORE.shareLinkDialogPopUp(activity, contentUrl, contentImage, contentTitle, contentDescription, hashtag, quote,callback);
    }

    /**
     * Video and preview are both passed as files, together with title, description and hashtag, in
     * the same order as received.
     */
    public void shareVedioDialogPopUp(Activity activity, File video, File preview, String contentTitle, String contentDescription, String hashtag,Callback<String> callback) {
        ICORE.shareVedioDialogPopUp(activity, video, preview, contentTitle, contentDescription, hashtag,callback);
    }

    /**
     * shareLink is passed to the core before hashtag, the reverse of this method's parameters.
     */
    public void fbShareLink(Activity activity, int sceneType, String hashtag, String shareLink,Callback<String> callback) {
        ICORE.fbShareLink(activity, sceneType, shareLink, hashtag,callback);
    }

    /**
     * The two fbSharePhoto overloads put the String and the List in opposite positions, which
     * keeps their signatures distinct after generic erasure. This one takes bitmaps in memory; the
     * other takes files plus a caption.
     */
    public void fbSharePhoto(Activity activity, int sceneType, String hashtag, List<Bitmap> sharePhotoList,Callback<String> callback) {
        ICORE.fbSharePhoto(activity, sceneType, hashtag, sharePhotoList,callback);
    }

    public void fbSharePhoto(Activity activity, int sceneType, List<File> photos,String caption, Callback<String> callback) {
        ICORE.fbSharePhoto(activity, sceneType, photos, caption,callback);
    }

    /**
     * Photos and videos travel as two separate lists in one call, with the hashtag after them.
     */
    public void fbShareMedia(Activity activity, int sceneType, List<Bitmap> sharePhotoList, List<File> shareVideoList,String hashtag, Callback<String> callback) {
        ICORE.fbShareMedia(activity, sceneType, sharePhotoList, shareVideoList,hashtag, callback);
    }

    public void fbShareVideo(Activity activity, int sceneType, String contentTitle, String description, Bitmap previewPhoto, File video, String quote,Callback<String> callback) {
        ICORE.fbShareVideo(activity, sceneType, contentTitle, description, previewPhoto, video, quote,callback);
    }

    /**
     * The core's boolean answer for the order token is returned as is.
     */
    public boolean orderConsume(Context context, String orderToken) {
        return ICORE.orderConsume(context, orderToken);
    }

    public void openLinks(Activity activity, String tag) {
        ICORE.openLinks(activity, tag);
    }

    /**
     * The core is handed !cancelable, so cancelable true arrives as false and false arrives as
     * true; the other arguments pass unchanged.
     */
    public void requestPermissions(final Activity activity, final int requestCode, final String[] permissions, String message, boolean cancelable,Callback<String> callback){
        ICORE.requestPermissions(activity,requestCode,permissions,message,!cancelable,callback);
    }

    /**
     * The CDN methods never touch ICORE, so they depend only on IpAddressInfo and VersionInfo.
     * Only the error variant passes its Context on; the other two ignore theirs.
     */
    public void cdnResourcesRequestFlowComplete(Context context, final String cdnUrl){
        LogCat.debug("cdnResourcesRequestFlowComplete -> cdnUrl = " + cdnUrl);
        IpAddressInfo.cdnResourcesRequestFlowComplete(cdnUrl);
    }

    /**
     * The extra info string goes into the log as extData and is forwarded along with the context
     * and URL.
     */
    public void cdnResourcesRequestFlowError(Context context, final String cdnUrl, final String info){
        LogCat.debug("cdnResourcesRequestFlowError -> cdnUrl = " +cdnUrl+" extData = "+ info);
        IpAddressInfo.cdnResourcesRequestFlowError(context,cdnUrl,info);
    }

    public void cdnResourcesRequestFlowLaunch(Context context, final String cdnUrl){
        LogCat.debug("cdnResourcesRequestFlowLaunch -> cdnUrl = " +cdnUrl);
        IpAddressInfo.cdnResourcesRequestFlowLaunch(cdnUrl);
    }

    /**
     * Two overloads exist; the one with a name passes it to the core's matching overload, and the
     * timeout is forwarded unchanged.
     */
    public void splashPopUp(Activity activity, long timeout, SplashListener listener) {
        ICORE.splashPopUp(activity, timeout, listener);
    }

    public void splashPopUp(Activity activity, long timeout,String name, SplashListener listener) {
        ICORE.splashPopUp(activity, timeout,name, listener);
    }

    public void splashRecoUp(Activity activity) {
        ICORE.splashRecoUp(activity);
    }

    /**
     * The listener is handed to the core and not kept here, so later submissions depend entirely
     * on the core holding it.
     */
    public void setSubmitCpTradeSnFlow(SubmitCpTradeSnListener listener) {
        ICORE.setSubmitCpTradeSnFlow(listener);
    }

    /**
     * Debug mode is toggled only in the core; LogCat and BlackLog calls in this class are not
     * affected.
     */
    public void setDebug(boolean isDebug){
        ICORE.setDebug(isDebug);
    }

    /**
     * Values are converted before forwarding. Amount 9.99 becomes "9.99" by concatenation, and
     * 10.0 becomes "10.0". The currency becomes its ISO 4217 code, such as "USD", and quantity 2
     * becomes "2". currency must not be null, since getCurrencyCode is called on it here.
     */
    public void payInApp(Activity activity, double amount, Currency currency, String cpOrderId, String notifyUrl, String serverId, int quantity, String cpRoleId , String cpRoleName , String cpUserId, String gameOrderNo, String payPointId, String extData, String scene, Callback<String> callback) {
        ICORE.payInApp(activity, "" + amount, currency.getCurrencyCode(), cpOrderId, notifyUrl, serverId, "" + quantity,cpRoleId,cpRoleName,cpUserId,gameOrderNo,payPointId,extData,scene,callback);
    }

    /**
     * The billing type is forwarded along with the product id list, and the callback receives a
     * map of strings.
     */
    public void getProducts(Context context, ArrayList<String> products, String billingType, Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(context, products,billingType,callback);
    }

    /**
     * Calls the core's overload that takes no billing type, unlike getProducts above, with the
     * same list and callback.
     */
    public void getGoogleProducts(Context context, ArrayList<String> products, Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(context, products, callback);
    }

    /**
     * Returns whatever text the core produces for the token; no checking happens here.
     */
    public String decodeOrderToken(String orderToken) {
        return ICORE.decodeOrderToken(orderToken);
    }

    public boolean isReadyVideoAd(final Activity activity, final String tag) {
        return ICORE.isReadyVideoAd(activity, tag);
    }

    /**
     * The plain video ad methods mirror the reward video ones but take only a MergeAdListener.
     */
    public boolean initVideoAd(Activity activity, MergeAdListener listener) {
        return ICORE.initVideoAd(activity, listener);
    }

    public boolean showVideoAd(Activity activity, String placementTag) {
        return ICORE.showVideoAd(activity, placementTag);
    }

    /**
     * The listener is forwarded once; the core is responsible for any later payment notices.
     */
    public void initPayService(PayServiceNoticeListener listener) {
        ICORE.initPayService(listener);
    }

    /**
     * None of the nested interfaces adds members. Each only extends the same-named type from the
     * frame type, constant, callback or option package, so callers can refer to it as an ISDK
     * member.
     */
    public interface ProductType extends com.talmeren.sdk.frame.type.ProductType {
    }

    public interface FBShareSceneType extends com.talmeren.sdk.frame.type.FBShareSceneType {
    }

    public interface LoginType extends com.talmeren.sdk.frame.type.LoginType {
    }

    public interface PayType extends com.talmeren.sdk.frame.type.PayType {
    }

    public interface UserDataField extends com.talmeren.sdk.frame.constant.UserDataField {
    }

    public interface RoleDataField extends com.talmeren.sdk.frame.constant.RoleDataField {
    }

    public interface PayDataField extends com.talmeren.sdk.frame.constant.PayDataField {
    }

    public interface SubmitCpTradeSnListener extends com.talmeren.sdk.frame.callback.SubmitCpTradeSnListener {
    }

    public interface SplashListener extends com.talmeren.sdk.frame.callback.SplashListener {
    }

    public interface RecordListener extends com.talmeren.sdk.frame.callback.RecordListener {
    }

    public interface InitListener extends com.talmeren.sdk.frame.callback.InitListener {
    }

    public interface ExitGameCallback extends com.talmeren.sdk.frame.callback.ExitGameCallback {
    }

    public interface Callback2<T1, T2> extends com.talmeren.sdk.frame.callback.Callback2<T1, T2> {
    }

    /**
     * This is the callback type used by the login, report, share, permission and pay methods.
     * getProducts instantiates it with a HashMap of strings.
     */
    public interface Callback<T> extends com.talmeren.sdk.frame.callback.Callback<T> {
    }

    public interface AdsListener extends com.talmeren.sdk.frame.callback.AdsListener {
    }

    public interface AdType extends com.talmeren.sdk.frame.option.AdType {
    }

    public interface AdProvider extends com.talmeren.sdk.frame.option.AdProvider {
    }

    public interface AdEvent extends com.talmeren.sdk.frame.option.AdEvent {
    }

    public interface BannerAdListener extends com.talmeren.sdk.frame.callback.BannerAdListener {
    }

    public interface IncentivizedAdListener extends com.talmeren.sdk.frame.callback.IncentivizedAdListener {
    }

    public interface BannerPlace extends com.talmeren.sdk.frame.option.BannerPlace {
    }

    /**
     * Accepted by the interstitial, native, reward and plain video ad init methods above.
     */
    public interface MergeAdListener extends com.talmeren.sdk.frame.callback.MergeAdListener {
    }

    /**
     * Only initPayService takes this listener.
     */
    public interface PayServiceNoticeListener extends com.talmeren.sdk.frame.callback.PayServiceNoticeListener {
    }

}
