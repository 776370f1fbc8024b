/*
 * Wraps Firebase setup and push-token lookup behind one lazily created singleton. Each public
 * method first passes its caller's stack frame to isClassRun, which here swaps in a fixed list of
 * Firebase classes. When that check fails, the method returns an empty result or cancels. init
 * either builds the default app from GameConfig values or reuses one that already exists,
 * attaching a lifecycle listener in each case, then turns on analytics collection. Token requests
 * go through FirebaseInstanceId, and the asynchronous request finishes in
 * PushTokenCompleteListener.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.google.android.gms.measurement.AppMeasurementReceiver;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talmeren.sdk.core.mvp.RunChecker;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;

public class FirebaseApi extends RunChecker {
    /**
     * Package-visible so the listener classes in this package log under the same tag.
     */
    static final String tag = FirebaseApi.class.getSimpleName();

    private FirebaseApi() {
    }
    private static FirebaseApi instance;

    public static FirebaseApi getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (FirebaseApi.class) {
                if (null == instance) {
                    instance = new FirebaseApi();
                }
            }
        }
        return instance;
    }

    public String getPushId() {
        // Index 2 of the stack trace is the frame that called this method (0 is getStackTrace
        // itself, 1 is this method), so the check is made against the caller.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return "";
        }
        // Stays empty when the lookup throws, so callers get an empty string rather than an
        // exception.
        String pushId = "";
        try {
            pushId = FirebaseInstanceId.getInstance().getId();
        } catch (Exception e) {
        }
        BlackLog.showLogI(tag, "Firebase PushId = " + pushId);
        return pushId;
    }

    @Deprecated
    public String getPushToken() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return "";
        }
        // Same guard and fallback as getPushId: an empty string on a failed check or on any
        // exception.
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        }catch (Exception e){

        }
        BlackLog.showLogI(tag, "Firebase PushToken = " + token);
        return token;
    }

    /**
     * Asynchronous: callback gets onCancel on a failed check or when the request cannot be
     * started, otherwise PushTokenCompleteListener decides; a null callback is allowed.
     */
    public void getPushTokenNew(final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (null != callback) {
                callback.onCancel();
            }
            return;
        }
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new PushTokenCompleteListener(callback));
        }catch (Exception e){
            if (null != callback) {
                callback.onCancel();
            }
        }
    }

    public void init(Context context) {
        // The parent init runs before the check, so it happens even when the check then returns
        // false.
        super.init();
        if (! isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return ;
        }

        try {
            FirebaseApp fa;
            // With no app registered yet, a default app is created from the GameConfig values;
            // otherwise the existing default app is kept and only its options are logged.
            if (FirebaseApp.getApps(context).isEmpty()) {
                BlackLog.showLogW(tag, "getApps Empty");

                FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                builder.setApiKey(GameConfig.getFirebaseApiKey());
                builder.setApplicationId(GameConfig.getFirebaseApplicationId());
                builder.setDatabaseUrl(GameConfig.getFirebaseDatabaseUrl());
                builder.setGcmSenderId(GameConfig.getFirebaseGcmSenderId());
                builder.setProjectId(GameConfig.getFirebaseProjectId());
                builder.setStorageBucket(GameConfig.getFirebaseStorageBucket());

                FirebaseOptions firebaseOptions = builder.build();
                FirebaseApp firebaseApp = FirebaseApp.initializeApp(context, firebaseOptions);
                firebaseApp.setDataCollectionDefaultEnabled(true);
                firebaseApp.addLifecycleEventListener(new EmptyAppLifecycleListener());

                BlackLog.showLogI(tag, "FirebaseAppEmpty initializeApp called -> getName:" + firebaseApp.getName()
                        + " toString:" + firebaseApp.toString()
                        + " getPersistenceKey:" + firebaseApp.getPersistenceKey()
                        + " toString:" + firebaseApp.getOptions().toString());
            } else {
                BlackLog.showLogD(tag, "getApps UnEmpty");

                fa = FirebaseApp.getInstance();
                FirebaseOptions firebaseOptions = fa.getOptions();
                BlackLog.showLogD(tag, "ApiKey -> " + firebaseOptions.getApiKey());
                BlackLog.showLogD(tag, "ApplicationId -> " + firebaseOptions.getApplicationId());
                BlackLog.showLogD(tag, "DatabaseUrl -> " + firebaseOptions.getDatabaseUrl());
                BlackLog.showLogD(tag, "GcmSenderId -> " + firebaseOptions.getGcmSenderId());
                BlackLog.showLogD(tag, "ProjectId -> " + firebaseOptions.getProjectId());
                BlackLog.showLogD(tag, "StorageBucket -> " + firebaseOptions.getStorageBucket());

                // Both branches enable data collection and register a listener, and the listener's
                // log text shows which branch set the app up.
                fa.setDataCollectionDefaultEnabled(true);
                fa.addLifecycleEventListener(new AppLifecycleListener());

                BlackLog.showLogI(tag, "FirebaseApp initializeApp called -> getName:" + fa.getName()
                        + " toString:" + fa.toString()
                        + " getPersistenceKey:" + fa.getPersistenceKey()
                        + " toString:" + fa.getOptions().toString());
            }
        } catch (Exception e) {
            BlackLog.showLogE(tag, "FirebaseApp -> Exception:" + e.toString());
        }

        // Sits after the catch, so it runs even if app setup failed, and any exception it throws
        // reaches the caller.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

        analytics.setAnalyticsCollectionEnabled(true);

        BlackLog.showLogI(tag, "FirebaseAnalytics Init called -> firebaseInstanceId:" + analytics.getFirebaseInstanceId());
    }

    /**
     * Alternative to init that reads options from the app's resources instead of GameConfig, does
     * nothing when an app already exists, and drops any exception without logging.
     */
    public void initFromRes(Context context) {
        if (! isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return ;
        }

        try {
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context, FirebaseOptions.fromResource(context));
            }
        } catch (Exception e) {
        }
    }


    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... cls) {
        try {
            // Whatever cls the caller passed is replaced by this fixed list, so callers need only
            // supply the stack frame.
            cls = new Class[]{FirebaseApp.class
                    , FirebaseAnalytics.class
                    , FirebaseInstanceIdReceiver.class
                    , FirebaseInstanceIdInternal.class
                    , FirebaseMessaging.class
                    , com.google.firebase.messaging.FirebaseMessagingService.class
                    , AppMeasurementReceiver.class // google firebase analytics
                    , AnalyticsConnector.class
                    , AnalyticsConnectorImpl.class
            };

            return super.isClassRun(stackTraceElement, cls);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(tag, e.toString());
        }
        return false;
    }
}
