/*
 * Wraps the Facebook SDK for the host SDK as a lazily created singleton that covers app-event
 * logging, login, deferred app links and link, photo, media and video sharing. Most public entry
 * points first pass their caller's stack frame to isClassRun, which checks a fixed set of Facebook
 * and helper classes. When that check fails, the method returns early or reports
 * FACEBOOK_MISSING_FRAME_INFO to its callback. Login and every share dialog register their
 * callbacks on one shared CallbackManager, so results arrive only after the host forwards activity
 * results through onActivityResult. Each share method picks Messenger or the Facebook dialog from
 * the channel, checks app and dialog support, records a CALL event, builds the content and shows
 * it. The first share call that passes its early checks also logs Facebook out when the stored
 * login type is not Facebook.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.BitmapUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareMessengerMediaTemplateContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.AppConstants.LoginType;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.GameInfo;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.core.control.LoginStateStore;
import com.talmeren.sdk.core.control.ShareHelper;
import com.talmeren.sdk.core.mvp.RunChecker;
import com.talmeren.sdk.core.request.SdkRequests.ShareRequest.ShareStatus;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.type.FBShareSceneType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FacebookApi extends RunChecker {
    public static final String TAG = "FacebookApi";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FacebookApi instance;
    /**
     * Created lazily by getCallbackManager and shared by login and all share dialogs;
     * onActivityResult feeds it the results.
     */
    private CallbackManager callbackManager;
    /**
     * Starts true and is cleared by the first logOutOnce call, so the login-type check runs at
     * most once per instance.
     */
    private boolean logoutCheckPending = true;
    /**
     * Package names passed to ApkUtils.isAvilible: this one gates Messenger shares, and the next
     * one gates photo, media and video shares to Facebook.
     */
    private static final String messengerPackage = "com.facebook.orca";
    private static final String facebookPackage = "com.facebook.katana";

    static final String differentUserMessage = "User logged in as different Facebook user.";


    /**
     * Private so instances come only from getInstance.
     */
    private FacebookApi() {
    }


    /**
     * Called by init with a context already cast to Application; activateApp registers app-event
     * tracking for it.
     */
    private void initAppEvents(Application application) {
        BlackLog.showLogD(TAG, "init - Application() ");
        AppEventsLogger.activateApp(application);
    }


    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two racing threads from each
     * creating one.
     */
    public static FacebookApi getInstance() {
        if (instance == null)
            synchronized (FacebookApi.class) {
                if (instance == null)
                    instance = new FacebookApi();
            }
        return instance;
    }

    public void addEventsLogger(Context context, String event_name, double value_to_sum, Bundle parameters) {
        // Element 2 of the stack trace is normally the caller of this method, since 0 is
        // getStackTrace and 1 is this method; when isClassRun rejects that frame, the event is
        // dropped silently.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        logCustomEvent(context, event_name, value_to_sum, parameters);
    }

    /**
     * @param context     曝光上下文
     * @param ad_provider 广告平台
     * @param ad_type     广告类型
     * @param ad_event    广告事件，作为事件名上报
     * @param call_tag    广告代号
     */
    public void adEventLogger(Context context, String ad_provider, String ad_type, String ad_event, String call_tag) {
        // Every ad event carries the game name and the current role id, name and level from
        // GameInfo, read at call time, alongside the ad details.
        Bundle parameters = new Bundle();
        parameters.putString("game_name", GameInfo.getInstance().getGameName());
        parameters.putString("ad_provider", ad_provider);
        parameters.putString("ad_type", ad_type);
        parameters.putString("ad_event", ad_event);
        parameters.putString("call_tag", call_tag);
        parameters.putString("role_id", GameInfo.getInstance().getRoleId());        // role id
        parameters.putString("role_name", GameInfo.getInstance().getRoleName());      // role name
        parameters.putString("role_level", GameInfo.getInstance().getRoleLevel());     // role level

        // The ad event string becomes the event name, counted with value 1. logCustomEvent drops
        // it when the context is null or ad_event is empty. Example: ad_event "reward_done" logs
        // an event of that name with value_to_sum 1.0.
        FacebookApi.getInstance().logCustomEvent(context, ad_event, 1, parameters);
    }

    /**
     * @param context    曝光上下文
     * @param ad_event   事件名
     * @param stage_id   关卡ID
     * @param stage_name 关卡名称
     */
    public void gameEventLogger(Context context, String ad_event, String stage_id, String stage_name) {
        Bundle parameters = new Bundle();
        parameters.putString("game_name", GameInfo.getInstance().getGameName());
        parameters.putString("stage_id", stage_id);
        parameters.putString("stage_name", stage_name);
        parameters.putString("role_id", GameInfo.getInstance().getRoleId());        // role id
        parameters.putString("role_name", GameInfo.getInstance().getRoleName());      // role name
        parameters.putString("role_level", GameInfo.getInstance().getRoleLevel());     // role level

        // As in adEventLogger, ad_event is the event name and each call adds 1; the stage id and
        // name take the place of the ad fields.
        FacebookApi.getInstance().logCustomEvent(context, ad_event, 1, parameters);
    }

    /**
     * Event name constants; PAY_IN_SDK is the custom event that eventsLogger_PAY_IN_SDK logs
     * alongside each purchase event.
     */
    public interface EventNames {
        String PAY_IN_SDK = "pay_in_sdk";
    }

    public void init(Context context) {
        // super.init() is called before the class check, so it runs even when the check then
        // fails.
        super.init();

        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        BlackLog.showLogD(TAG, "init - context() ");

        // The cast throws ClassCastException for a non-Application context, and the catch then
        // initializes the SDK explicitly and activates logging on the application context instead.
        // Any other exception from activateApp takes the same fallback.
        try {
            initAppEvents((Application) context);
        } catch (Exception e) {

            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context.getApplicationContext());
        }

    }

    public void onCreate(Activity activity) {

        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        // A null activity skips the fetch. The deferred link result goes to AppLinkFetchHandler,
        // which ignores it.
        if (activity == null) return;

        // 获取延迟深层链接数据
        AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkFetchHandler());
    }

    public void onStop(Activity activity) {

        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        BlackLog.showLogD(TAG, "onStop()");
        // Call this from the host activity's onStop so the app-events logger is told the context
        // has stopped.
        AppEventsLogger.onContextStop();
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement,
                    com.facebook.all.All.class,
                    com.facebook.applinks.AppLinks.class,
                    com.facebook.FacebookActivity.class,
                    com.facebook.FacebookSdk.class,
                    com.facebook.login.Login.class,
                    com.facebook.messenger.Messenger.class,
                    com.facebook.places.PlaceManager.class,
                    com.facebook.share.ShareApi.class,
                    bolts.AppLink.class,
                    bolts.Task.class,
                    com.google.zxing.FormatException.class
            );
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public boolean isLogin() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return false;

        BlackLog.showLogD(TAG, "isLogin() called, TID = " + Thread.currentThread().getId());
        // A session counts as logged in only when a current token and a profile both exist and the
        // token has not expired; a profile that has not loaded yet makes this false even with a
        // valid token.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();

        if (accessToken != null && profile != null && !accessToken.isExpired()) {
            return true;
        }

        return false;
    }

    public void logOut() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        BlackLog.showLogD(TAG, "logOut() called, TID = " + Thread.currentThread().getId());
        // Logs out of LoginManager only when isLogin reports a full session.
        if (isLogin()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Runs without the class check; startLogin calls it after its own check. permissions must be
     * non-null, because Arrays.asList of a null array throws.
     */
    public void login(Activity activity, String[] permissions, boolean isPublishPermission, final ISDK.Callback<AccessToken> callback) {
        // The login callback is registered on the shared CallbackManager, so the result reaches
        // callback only after onActivityResult forwards the activity result.
        LoginManager.getInstance().registerCallback(getCallbackManager(),
                new LoginCallbackAdapter(callback));

        // The set removes duplicates, and public_profile is always added: ["email",
        // "public_profile"] becomes {email, public_profile}, and an empty array becomes
        // {public_profile}.
        Set<String> permissionSet = new HashSet<>(Arrays.asList(permissions));
        permissionSet.addAll(Arrays.asList(
                "public_profile"
        ));

        // Publish and read permissions go through separate LoginManager calls, and the whole set
        // is requested under the one kind chosen by the flag.
        if (isPublishPermission) {
            LoginManager.getInstance().logInWithPublishPermissions(activity, permissionSet);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, permissionSet);
        }
    }

    /**
     * Private; eventsLogger_PAY_IN_SDK is its only caller here.
     */
    private void logPurchaseEvent(Context context, double paySuccess, Bundle parameters) {
        // Logs the standard purchase event name, with the payment value as value_to_sum and the
        // caller's parameters.
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_purchase", paySuccess, parameters);
        BlackLog.showLogI(TAG, "autoLoggerEventPurchased event_name = fb_mobile_purchase value_to_sum = " + paySuccess);
    }

    /**
     * Common sink for addEventsLogger, adEventLogger, gameEventLogger and eventsLogger_PAY_IN_SDK.
     */
    private void logCustomEvent(Context context, String event_name, double value_to_sum, Bundle parameters) {
        // A null context or an empty event name skips logging without any error or callback.
        if (context == null) {
            return;
        } else if (TextUtils.isEmpty(event_name)) {
            return;
        }
        AppEventsLogger.newLogger(context).logEvent(event_name, value_to_sum, parameters);
        BlackLog.showLogI(TAG, "eventsLogger event_name = " + event_name + " value_to_sum = " + value_to_sum);
    }

    /**
     * 记录 pay_in_sdk 事件，并同时记录 fb_mobile_purchase 购买事件
     *
     * @param context
     * @param value
     * @param currencyCode
     * @param bundle
     */
    public void eventsLogger_PAY_IN_SDK(Context context, double value, Currency currencyCode, Bundle bundle) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        // A null context or currency ends the call with nothing logged. A null bundle is replaced
        // by a new one, so the currency can still be added.
        if (context == null) {
            return;
        } else if (currencyCode == null) {
            return;
        } else if (bundle == null) {
            bundle = new Bundle();
        }
        // Example: value 4.99 with Currency USD puts fb_currency="USD" in the bundle, logs
        // pay_in_sdk with 4.99, then logs fb_mobile_purchase with 4.99 and the same bundle,
        // currency included. The caller's bundle is modified in place.
        bundle.putString("fb_currency", currencyCode.getCurrencyCode());

        logCustomEvent(context, FacebookApi.EventNames.PAY_IN_SDK, value, bundle);
        BlackLog.showLogI(TAG, "eventsLogger_PAY_IN_SDK event_name = " + FacebookApi.EventNames.PAY_IN_SDK + " value_to_sum = " + value);

        logPurchaseEvent(context, value, bundle);
    }

    private CallbackManager getCallbackManager() {
        // Created on first use and kept; login and every share dialog register on this one
        // instance, and onActivityResult delegates to it.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        return callbackManager;
    }

    // 仅检查一次：登录状态不为 LoginType.FACEBOOK 时登出 Facebook
    private void logOutOnce(Context context) {
        // The flag clears even when no logout happens, so later shares never recheck the stored
        // login type.
        if (logoutCheckPending) {
            // Example: when the stored type is anything other than FACEBOOK, an active Facebook
            // session is ended before the first share; logOut does nothing when isLogin is false.
            if (LoginType.FACEBOOK != LoginStateStore.getUserType(context)) {
                logOut();
            }
            logoutCheckPending = false;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;

        // Only the log line is guarded, so a failure while building it cannot stop the forwarding
        // below.
        try {
            BlackLog.showLogD(TAG, "onActivityResult() " +
                    "requestCode:" + requestCode +
                    " resultCode:" + resultCode +
                    " data:" + (data == null ? "null" : data.toString()));
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "onActivityResult -> Exception : " + e.toString());
        }

        // Forwards every result, not just Facebook request codes; the shared CallbackManager
        // dispatches them to the login or share callback registered earlier.
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    public void quickLogin(Context context, final ISDK.Callback<AccessToken> callback) {
        // Unlike the logging methods, a failed class check is reported to the callback as
        // FACEBOOK_MISSING_FRAME_INFO.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        // Refreshes the cached access token asynchronously; TokenRefreshHandler receives the
        // outcome together with the callback.
        AccessToken.refreshCurrentAccessTokenAsync(new TokenRefreshHandler(callback));
    }

    public void startLogin(final Activity activity, final ISDK.Callback<AccessToken> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        // With a cached token, the flow refreshes it first and hands this instance, the callback
        // and the activity to TokenRefreshRelogin. Without one, it goes straight to a
        // read-permission login that asks only for public_profile.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null)
            AccessToken.refreshCurrentAccessTokenAsync(new TokenRefreshRelogin(this, callback, activity));
        else {
            CustomLog.showLogE(TAG, "Facebook AccessToken:" + "Login() Null");
            login(activity, new String[0], false, callback);
        }
    }

    public void shareLink(
            Activity activity,
            int shareChannel,
            String contentUrl,
            String shareHashtag,
            ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        // The link passes through ShareHelper.getInviteShareLink with the "facebook" tag before
        // the channel is checked, so Messenger shares use that same link. platform changes to
        // "messenger" only later, for the event report and the callback.
        String platform = "facebook";
        contentUrl = ShareHelper.getInviteShareLink(contentUrl, platform);
        BlackLog.showLogD(TAG, "shareLink() " +
                "sceneType:" + shareChannel +
                " contentUrl:" + contentUrl +
                " hashTag:" + shareHashtag);

        final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog;

        // Runs before the app and dialog checks, so the one-time logout check is used up even when
        // this share then fails.
        logOutOnce(activity);

        // MESSENGER_FRIENDS is Messenger; any other value uses the Facebook share dialog. Unlike the
        // photo, media and video paths, there is no Facebook app install check here.
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            // Messenger must be installed; otherwise a toast shows and the callback gets CODE_5111
            // with the same localized message.
            if (!ApkUtils.isAvilible(activity, messengerPackage)) {
                String mess = activity.getString(R.string.vsdk_messenger_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5111, mess));
                return;
            } else if (!MessageDialog.canShow(ShareLinkContent.class)) {
                BlackLog.showLogE(TAG, "MessageDialog can not show the ShareLinkContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_MESSAGE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new MessageDialog(activity);
            platform = "messenger";
        } else {
            // Only dialog support is checked on this branch, and a failure reports
            // FACEBOOK_SHARE_DIALOG_FAILED_INFO.
            if (!ShareDialog.canShow(ShareLinkContent.class)) {
                BlackLog.showLogE(TAG, "ShareDialog can not show the ShareLinkContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_SHARE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new ShareDialog(activity);
        }


        // 记录事件
        LogReportControl.reportTagEvent(activity, platform, "sharelink", ShareStatus.CALL);

        // The CALL report above comes first, so a Messenger share rejected below for an empty URL
        // is still recorded as called. For the Facebook dialog, an empty URL just leaves the
        // content without a link.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(contentUrl))
            builder.setContentUrl(Uri.parse(contentUrl));
        else if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            BlackLog.showLogE(TAG, "MessageDialog can not contentUrl is null");
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_URL_NULL_INFO);
            return;
        }

        // A null or empty hashtag is left off; otherwise it is passed as given.
        if (!TextUtils.isEmpty(shareHashtag)) {
            ShareHashtag sh = new ShareHashtag.Builder().setHashtag(shareHashtag).build();
            builder.setShareHashtag(sh);
        }

        // Registered on the shared manager right before show, so this dialog's result reaches
        // ShareLinkCallback with the same platform name used in the report.
        shareDialog.registerCallback(getCallbackManager(), new ShareLinkCallback(callback, activity, platform));


        // MessageDialog has no mode overload. The cast matches the else branch above, which
        // assigns a ShareDialog for every channel other than MESSENGER_FRIENDS.
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            shareDialog.show(builder.build());
        } else
            ((ShareDialog) shareDialog).show(builder.build(), ShareDialog.Mode.AUTOMATIC);
    }

    public void sharePhoto(Activity activity, int shareChannel,
                           List<File> imageFileList,
                           String shareHashtag,
                           ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        // A null list counts as empty. Files that are null, missing or fail to decode are dropped,
        // so three files with one missing and one undecodable give a single bitmap. The remaining
        // list, even when empty, goes to the bitmap overload, which repeats the class check with
        // this method as the caller.
        int imageListSize = imageFileList != null ? imageFileList.size() : 0;
        List<Bitmap> bitmaps = new ArrayList<>();
        if (imageListSize > 0) {
            for (File file : imageFileList) {
                if (file != null && file.exists()) {
                    Bitmap bitmap = BitmapUtils.fileToBitmap(file);
                    if (bitmap != null)
                        bitmaps.add(bitmap);
                }
            }
        }

        sharePhoto(activity, shareChannel, shareHashtag, bitmaps, callback);
    }

    public void sharePhoto(Activity activity, int shareChannel,
                           String shareHashtag,
                           List<Bitmap> imageList,
                           ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        // A null list is treated as empty and the share still proceeds; the logged size also
        // counts null entries.
        int imageListSize = imageList != null ? imageList.size() : 0;

        BlackLog.showLogD(TAG, "sharePhoto() " +
                "sceneType:" + shareChannel +
                " imageListSize:" + imageListSize +
                " hashTag:" + shareHashtag);

        final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog;

        logOutOnce(activity);

        String platform = "facebook";
        // Unlike shareLink, both branches require the target app to be installed. Messenger
        // failures report CODE_5111 and Facebook failures report CODE_5110, each with a toast of
        // the same message.
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            if (!ApkUtils.isAvilible(activity, messengerPackage)) {
                String mess = activity.getString(R.string.vsdk_messenger_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5111, mess));
                return;
            } else if (!MessageDialog.canShow(SharePhotoContent.class)) {
                BlackLog.showLogE(TAG, "MessageDialog can not show the SharePhotoContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_MESSAGE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new MessageDialog(activity);
            platform = "messenger";
        } else {
            if (!ApkUtils.isAvilible(activity, facebookPackage)) {
                String mess = activity.getString(R.string.vsdk_facebook_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5110, mess));
                return;
            } else if (!ShareDialog.canShow(SharePhotoContent.class)) {
                BlackLog.showLogE(TAG, "ShareDialog can not show the SharePhotoContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_SHARE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new ShareDialog(activity);
        }

        // 记录事件
        LogReportControl.reportTagEvent(activity, platform, "sharephoto", ShareStatus.CALL);

        // Null bitmaps are skipped, so the shared photo count can be lower than imageListSize.
        List<SharePhoto> sharePhotoList = new ArrayList<>();

        if (imageListSize > 0) {
            for (Bitmap bitmap : imageList) {
                if (bitmap != null)
                    sharePhotoList.add(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
        }

        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        builder.setPhotos(sharePhotoList);

        if (!TextUtils.isEmpty(shareHashtag)) {
            ShareHashtag sh = new ShareHashtag.Builder().setHashtag(shareHashtag).build();
            builder.setShareHashtag(sh);
        }
        // Same shared-manager registration as the other shares; SharePhotoCallback gets the
        // callback, the activity and the platform.
        shareDialog.registerCallback(getCallbackManager(), new SharePhotoCallback(callback, activity, platform));

        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            shareDialog.show(builder.build());
        } else
            ((ShareDialog) shareDialog).show(builder.build(), ShareDialog.Mode.AUTOMATIC);
    }

    public void shareMedia(Activity activity, int shareChannel,
                           List<Bitmap> imageList,
                           List<File> videoFileList,
                           String shareHashtag,
                           ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        int imageListSize = imageList != null ? imageList.size() : 0;
        int videoFileListSize = videoFileList != null ? videoFileList.size() : 0;

        // The limit counts raw list sizes, including null entries and missing files, and is
        // checked before logging or any dialog work. For example, 4 images and 3 videos (7 in
        // total) fail with FACEBOOK_SHARE_MEDIA_TOO_LARGE_INFO, while 6 in total pass.
        if (imageListSize + videoFileListSize > 6) {
            BlackLog.showLogE(TAG, "shareMedia resource file exceeds maximum value");
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_SHARE_MEDIA_TOO_LARGE_INFO);
            return;
        }
        BlackLog.showLogD(TAG, "shareMedia() " +
                "sceneType:" + shareChannel +
                " imageListSize:" + imageListSize +
                " videoFileListSize:" + videoFileListSize +
                " hashTag:" + shareHashtag);

        final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog;

        // Reached only when the size limit passes, so an oversized request leaves the one-time
        // logout check pending.
        logOutOnce(activity);


        String platform = "facebook";
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            if (!ApkUtils.isAvilible(activity, messengerPackage)) {
                String mess = activity.getString(R.string.vsdk_messenger_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5111, mess));
                return;
            } else if (!MessageDialog.canShow(ShareMessengerMediaTemplateContent.class)) {
                BlackLog.showLogE(TAG, "MessageDialog can not show the ShareMediaContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_MESSAGE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new MessageDialog(activity);
            platform = "messenger";
        } else {
            if (!ApkUtils.isAvilible(activity, facebookPackage)) {
                String mess = activity.getString(R.string.vsdk_facebook_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5110, mess));
                return;
            } else if (!ShareDialog.canShow(ShareMediaContent.class)) {
                BlackLog.showLogE(TAG, "ShareDialog can not show the ShareMediaContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_SHARE_DIALOG_FAILED_INFO);
                return;
            }

            shareDialog = new ShareDialog(activity);
        }

        // 记录事件
        LogReportControl.reportTagEvent(activity, platform, "sharemedia", ShareStatus.CALL);

        // Images come first in list order, then videos. Null entries are skipped, and videos must
        // also exist on disk.
        List<ShareMedia> shareMediaList = new ArrayList<>();

        if (imageListSize > 0) {
            for (Bitmap bitmap : imageList) {
                if (bitmap != null)
                    shareMediaList.add(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
        }
        if (videoFileListSize > 0) {
            for (File file : videoFileList) {
                if (file != null && file.exists())
                    shareMediaList.add(new ShareVideo.Builder().setLocalUrl(Uri.fromFile(file)).build());
            }
        }

        // The Messenger template carries only the first video entry as given, without the exists
        // filter above; a null first entry is skipped. Images never reach Messenger, and with no
        // videos the template has no media URL.
        ShareMessengerMediaTemplateContent.Builder templateBuilder = new ShareMessengerMediaTemplateContent.Builder();
        if (videoFileListSize > 0 && videoFileList.get(0) != null) {
            templateBuilder.setMediaUrl(Uri.fromFile(videoFileList.get(0)));
            templateBuilder.setMediaType(ShareMessengerMediaTemplateContent.MediaType.VIDEO);
        }
        // A fixed page id is always set on the template.
        templateBuilder.setPageId("xxxx");


        // The hashtag goes on both builders because the channel decides which one is shown.
        if (!TextUtils.isEmpty(shareHashtag)) {
            ShareHashtag sh = new ShareHashtag.Builder().setHashtag(shareHashtag).build();
            templateBuilder.setShareHashtag(sh);
        }

        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
        // With no usable media, the builder's media list is left unset.
        if (shareMediaList.size() > 0)
            builder.setMedia(shareMediaList);

        if (!TextUtils.isEmpty(shareHashtag)) {
            ShareHashtag sh = new ShareHashtag.Builder().setHashtag(shareHashtag).build();
            builder.setShareHashtag(sh);
        }

        // ShareMediaCallback receives the result through the shared manager once onActivityResult
        // forwards it.
        shareDialog.registerCallback(getCallbackManager(), new ShareMediaCallback(callback, activity, platform));

        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            shareDialog.show(templateBuilder.build());
        } else
            ((ShareDialog) shareDialog).show(builder.build(), ShareDialog.Mode.AUTOMATIC);
    }

    public void shareVideo(Activity activity,
                           int shareChannel,
                           String contentTitle,
                           String contentDescription,
                           Bitmap previewPhoto, File video,
                           String shareHashtag,
                           ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null)
                callback.onError(ErrorCodes.FACEBOOK_MISSING_FRAME_INFO);
            return;
        }

        BlackLog.showLogD(TAG, "shareVideo() " +
                "sceneType:" + shareChannel +
                " contentTitle:" + contentTitle +
                " contentDescription:" + contentDescription +
                " previewPhoto:" + previewPhoto +
                " hashTag:" + shareHashtag);

        final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog;

        logOutOnce(activity);

        String platform = "facebook";
        // Both apps are checked as in sharePhoto, and each support check uses ShareVideoContent.
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            if (!ApkUtils.isAvilible(activity, messengerPackage)) {
                String mess = activity.getString(R.string.vsdk_messenger_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5111, mess));
                return;
            } else if (!MessageDialog.canShow(ShareVideoContent.class)) {
                BlackLog.showLogE(TAG, "MessageDialog can not show the ShareVideoContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_MESSAGE_DIALOG_FAILED_INFO);
                return;
            }
            shareDialog = new MessageDialog(activity);
            platform = "messenger";
        } else {
            if (!ApkUtils.isAvilible(activity, facebookPackage)) {
                String mess = activity.getString(R.string.vsdk_facebook_uninstall);
                CustomLog.Toast(activity, mess);
                if (callback != null)
                    callback.onError(new ErrorInfo(ErrorCodes.CODE_5110, mess));
                return;
            } else if (!ShareDialog.canShow(ShareVideoContent.class)) {
                BlackLog.showLogE(TAG, "ShareDialog can not show the ShareVideoContent");
                if (callback != null)
                    callback.onError(ErrorCodes.FACEBOOK_SHARE_DIALOG_FAILED_INFO);
                return;
            }
            shareDialog = new ShareDialog(activity);
        }

        // 记录事件
        LogReportControl.reportTagEvent(activity, platform, "sharevideo", ShareStatus.CALL);

        // Title, description and hashtag are set only when non-empty, the preview only when
        // non-null, and the video only when the file exists. A missing video file therefore yields
        // content without a video rather than an error.
        ShareVideoContent.Builder builder = new ShareVideoContent.Builder();
        if (!TextUtils.isEmpty(contentTitle))
            builder.setContentTitle(contentTitle);

        if (!TextUtils.isEmpty(contentDescription))
            builder.setContentDescription(contentDescription);

        if (previewPhoto != null)
            builder.setPreviewPhoto(new SharePhoto.Builder().setBitmap(previewPhoto).build());

        if (video != null && video.exists())
            builder.setVideo(new ShareVideo.Builder().setLocalUrl(Uri.fromFile(video)).build());

        if (!TextUtils.isEmpty(shareHashtag)) {
            ShareHashtag sh = new ShareHashtag.Builder().setHashtag(shareHashtag).build();
            builder.setShareHashtag(sh);
        }

        // ShareVideoCallback receives the result through the shared manager once onActivityResult
        // forwards it.
        shareDialog.registerCallback(getCallbackManager(), new ShareVideoCallback(callback, activity, platform));

        // As in the other share methods, the cast relies on every channel other than MESSENGER_FRIENDS having
        // assigned a ShareDialog.
        if (shareChannel == FBShareSceneType.MESSENGER_FRIENDS) {
            // Unlike shareMedia, the Messenger branch shows the same ShareVideoContent that is
            // built for Facebook.
            shareDialog.show(builder.build());
        } else
            ((ShareDialog) shareDialog).show(builder.build(), ShareDialog.Mode.AUTOMATIC);
    }
}
