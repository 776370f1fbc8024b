/*
 * Wraps the Adjust attribution library in one lazily created singleton that the rest of the SDK
 * drives. init builds and starts the Adjust configuration, onPause and onResume forward lifecycle
 * calls, updatePushToken passes on a push token, and the two sendEvent methods track events by
 * token. Every public entry first calls the overridden isClassRun with its caller's stack frame,
 * so when that check fails the call does nothing. Event labels come from comparing the token
 * against the shared StoragePaths.EventNames fields that EventTokenCallback fills.
 */
package com.talmeren.sdk.core.thirdparty.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.commons.InstallReferrerCommons;
import com.black.tools.data.DeviceUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.mvp.RunChecker;
import com.talmeren.sdk.frame.info.GameConfig;

import java.io.File;

public class AdjustApi extends RunChecker {
    private static final String TAG = AdjustApi.class.getSimpleName();

    /**
     * Built on the first getInstance call and then returned to every later caller.
     */
    private static AdjustApi instance = null;

    /**
     * Replaced each time init passes its check.
     */
    private AdjustConfig adjustConfig;

    /**
     * Keys under which init attaches the game id and Android id as session callback parameters.
     */
    private interface SessionParams {
        String GAME_ID = "sdk_game_id";
        String ANDROID_ID = "sdk_android_id";
        String IMEI = "sdk_imei";
    }

    private AdjustApi() {

    }

    /**
     * The class lock is taken only while the instance is still null, and the second null check
     * inside it lets only one of several racing first callers construct it.
     */
    public static AdjustApi getInstance() {
        if (instance == null) {
            synchronized (AdjustApi.class) {
                if (instance == null) {
                    instance = new AdjustApi();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        super.init();
        // Index 2 is the frame of whoever called init, because 0 is getStackTrace itself and 1 is
        // init.
        if (isClassRun(Thread.currentThread().getStackTrace()[2])) {
            String adjustAppToken = GameConfig.getAdjustAppToken();
            BlackLog.showLogD(TAG, "initAdjust appToken = " + adjustAppToken);
            String adjustAppSecret = GameConfig.getAdjustAppSecret();
            // The secret is printed only when it is empty; any non-empty secret is shown as
            // asterisks.
            BlackLog.showLogD(TAG, "initAdjust appSecret = " + (TextUtils.isEmpty(adjustAppSecret) ? adjustAppSecret : "******"));
            // Production is the default, and the marker file in the test directory switches to
            // sandbox, so deleting that file returns to production.
            String environment = "production";
            File file = new File(StoragePaths.testDirectory, "adjust99e67bbbbbce194eccae609158");
            if (file.exists()) {
                environment = "sandbox";
            }
            BlackLog.showLogD(TAG, "initAdjust environment = " + environment);
            adjustConfig = new AdjustConfig(context, adjustAppToken, environment);
            // An empty secret throws to the caller after the config is built but before
            // Adjust.onCreate, so Adjust is never started.
            if (TextUtils.isEmpty(adjustAppSecret)) {
                throw new IllegalArgumentException("ADJUST_APPSECRET NULL OR EMPTY");
            }
            // The secret must be five dash-separated longs: "1-2-3-4-5" gives 1, 2, 3, 4, 5 to
            // setAppSecret, and "1-2-3" throws with length 3. "1-2-3-4-" gives length 4 because
            // split drops trailing empty strings, and a part that is not a valid long makes
            // parseLong throw NumberFormatException.
            String[] args = adjustAppSecret.split("-");
            if (args.length != 5) {
                throw new IllegalArgumentException("ADJUST_APPSECRET NULL OR ERROR : " + args.length);
            }
            adjustConfig.setAppSecret(Long.parseLong(args[0]), Long.parseLong(args[1]), Long.parseLong(args[2]), Long.parseLong(args[3]), Long.parseLong(args[4]));
            // Verbose logging is set in both environments.
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            String gameId = GameConfig.getGameId();
            String androidId = DeviceUtils.getAndroidId(context);
            // Both session parameters are added before Adjust.onCreate runs below.
            Adjust.addSessionCallbackParameter(SessionParams.GAME_ID, gameId);
            Adjust.addSessionCallbackParameter(SessionParams.ANDROID_ID, androidId);
            BlackLog.showLogD(TAG, "[ " + SessionParams.GAME_ID + " = " + gameId + " , " + SessionParams.ANDROID_ID + " = " + androidId + " ]");
            // Any exception from onCreate is swallowed, and the log line after it still prints.
            try {
                Adjust.onCreate(adjustConfig);
            } catch (Exception e) {
            }
            BlackLog.showLogD(TAG, "Adjust.onCreate(config)");
        }
    }

    /**
     * The classes passed in are ignored, and the check always uses AdjustReferrerReceiver and
     * InstallReferrerCommons. Catching NoClassDefFoundError turns a missing Adjust or install
     * referrer library into false, so each public method here becomes a no-op instead of throwing.
     */
    @Override
    public boolean isClassRun(StackTraceElement stack, Class... cls) {
        try {
            return super.isClassRun(stack, AdjustReferrerReceiver.class, InstallReferrerCommons.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    /**
     * Forwards to Adjust only when the check on the caller passes, and swallows any exception
     * Adjust throws.
     */
    public void onPause() {
        if (isClassRun(Thread.currentThread().getStackTrace()[2])) {
            try {
                Adjust.onPause();
            } catch (Exception e) {
            }
            BlackLog.showLogD(TAG, "Adjust.onPause()");
        }
    }

    /**
     * Same check and exception handling as onPause.
     */
    public void onResume() {
        if (isClassRun(Thread.currentThread().getStackTrace()[2])) {
            try {
                Adjust.onResume();
            } catch (Exception e) {
            }
            BlackLog.showLogD(TAG, "Adjust.onResume()");
        }
    }

    public void updatePushToken(String pushToken, Context context) {
        if (isClassRun(Thread.currentThread().getStackTrace()[2])) {
            // An empty token is logged as an error and not passed on.
            if (TextUtils.isEmpty(pushToken)) {
                BlackLog.showLogE(TAG, "Adjust.updatePushToken(pushToken) —> Empty : " + pushToken);
                return;
            }
            BlackLog.showLogD(TAG, "Adjust.updatePushToken(pushToken) —> " + pushToken);
            // With a null context, the overload without a context is used.
            if (context != null)
                Adjust.setPushToken(pushToken, context);
            else
                Adjust.setPushToken(pushToken);
        }
    }

    public void sendEvent(String eventToken) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(eventToken)) {
            BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken) —> Empty : " + eventToken);
            return;
        }
        // Delegates with an empty order id, and the delegate repeats the check with this method as
        // the caller frame. For the payment token this means a failure is logged and nothing is
        // tracked.
        sendEvent(eventToken, "");
    }

    public void sendEvent(String eventToken, String orderId) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(eventToken)) {
            BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken, orderId) —> Empty : " + eventToken + " orderId:" + orderId);
            return;
        }
        // The event carries the trimmed token, while the comparisons below use the token as given.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken.trim());
        String eventName;
        // The token is matched against the tokens currently in StoragePaths.EventNames. eventName
        // only labels the log line, and a token that matches none of them is still tracked as
        // "UnknownEvent".
        if (StoragePaths.EventNames.RegisterGameAccount.equals(eventToken)) {
            eventName = "RegisterGameAccount";
        } else if (StoragePaths.EventNames.CompleteNewbieTask.equals(eventToken)) {
            eventName = "CompleteNewbieTask";
        } else if (StoragePaths.EventNames.CompleteAllDailyTask.equals(eventToken)) {
            eventName = "CompleteAllDailyTask";
        } else if (StoragePaths.EventNames.AccumulatedCompleteFiveTimesVideo.equals(eventToken)) {
            eventName = "AccumulatedCompleteFiveTimesVideo";
        } else if (StoragePaths.EventNames.AccumulatedCompleteTenTimesVideo.equals(eventToken)) {
            eventName = "AccumulatedCompleteTenTimesVideo";
        } else if (StoragePaths.EventNames.NumberOfSuccessfulPayment.equals(eventToken)) {
            // Payment is the only branch with an extra rule: without an order id it returns before
            // trackEvent, so nothing is sent.
            if (TextUtils.isEmpty(orderId)) {
                BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken, orderId) Fail —> " + eventToken + " (NumberOfSuccessfulPayment) orderId：" + orderId);
                return;
            }
            // The order id is set only in this branch, so a payment token equal to an earlier
            // field is taken by that branch and tracked without one.
            adjustEvent.setOrderId(orderId);
            eventName = "NumberOfSuccessfulPayment";
            BlackLog.showLogD(TAG, "Adjust.sendEvent(eventToken, orderId) Success —> " + eventToken + " (" + eventName + ") orderId：" + orderId);
        } else {
            eventName = "UnknownEvent";
        }
        BlackLog.showLogD(TAG, "Adjust.sendEvent(eventToken) —> " + eventToken + " (" + eventName + ")");
        // Unlike onCreate, onPause and onResume, trackEvent is not wrapped in try, so its
        // exceptions reach the caller.
        Adjust.trackEvent(adjustEvent);
    }

}
