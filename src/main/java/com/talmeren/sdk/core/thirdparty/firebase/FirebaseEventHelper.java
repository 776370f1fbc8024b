/*
 * Sends fixed-name custom events to Firebase Analytics for game milestones: payment, account
 * registration, return logins, tasks and video counts. Each method logs a debug line, fetches the
 * FirebaseAnalytics instance for the given context and logs its event. Only the payment event
 * carries a parameter, and the rest send an empty Bundle. Nothing here counts or stores state, so
 * callers decide when a milestone has been reached and how often each event fires.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import android.content.Context;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventHelper {
    public static final String tag = "FirebaseEventHelper";

    /**
     * 支付成功时
     */
    public static void reportNumberOfSuccessfulPayment(Context context, String orderId) {
        // The event name is sent as-is, so the same string must be used wherever this event is
        // looked up in Analytics.
        String event = "NumberOfSuccessfulPayment";
        BlackLog.showLogD(tag, tag + ".reportNumberOfSuccessfulPayment() ");
        Bundle bundle = new Bundle();
        // The order ID is sent under Firebase's standard transaction ID parameter rather than a
        // custom key. A null order ID is passed straight to the Bundle.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Sends RegisterGameAccount with an empty Bundle, so no account details go with the event.
     */
    public static void reportRegisterGameAccount(Context context) {
        String event = "RegisterGameAccount";
        BlackLog.showLogD(tag, tag + ".reportRegisterGameAccount() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * No date is checked here: the caller decides that seven days have passed, and calling twice
     * logs two events.
     */
    public static void reportLoginAfter7DaysFromActivation(Context context) {
        String event = "LoginAfter7DaysFromActivation";
        BlackLog.showLogD(tag, tag + ".reportLoginAfter7DaysFromActivation() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Counterpart for the three-day mark with the same rule: the timing check and any once-only
     * guard belong to the caller.
     */
    public static void reportLoginAfter3DaysFromActivation(Context context) {
        String event = "LoginAfter3DaysFromActivation";
        BlackLog.showLogD(tag, tag + ".reportLoginAfter3DaysFromActivation() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Empty Bundle, so the event carries no task identifier.
     */
    public static void reportCompleteNewbieTask(Context context) {
        String event = "CompleteNewbieTask";
        BlackLog.showLogD(tag, tag + ".reportCompleteNewbieTask() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Whether all daily tasks are done is judged by the caller; this only records that it said so.
     */
    public static void reportCompleteAllDailyTask(Context context) {
        String event = "CompleteAllDailyTask";
        BlackLog.showLogD(tag, tag + ".reportCompleteAllDailyTask() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Show and complete are separate events, so a video that is shown but not finished logs only
     * ShowVideo when callers report both steps.
     */
    public static void reportCompleteVideo(Context context) {
        String event = "CompleteVideo";
        BlackLog.showLogD(tag, tag + ".reportCompleteVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Logged per call, with no de-duplication, so repeated calls for one video count repeatedly.
     */
    public static void reportShowVideo(Context context) {
        String event = "ShowVideo";
        BlackLog.showLogD(tag, tag + ".reportShowVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * The count of ten is not kept here; the caller tracks completed videos and calls this when
     * the count reaches ten.
     */
    public static void reportAccumulatedCompleteTenTimesVideo(Context context) {
        String event = "AccumulatedCompleteTenTimesVideo";
        BlackLog.showLogD(tag, tag + ".reportAccumulatedCompleteTenTimesVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Same as the completed-video milestone, but for shown videos counted by the caller.
     */
    public static void reportAccumulatedShowTenTimesVideo(Context context) {
        String event = "AccumulatedShowTenTimesVideo";
        BlackLog.showLogD(tag, tag + ".reportAccumulatedShowTenTimesVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Five-completion milestone; if the caller reports both, it fires before the ten-completion
     * one.
     */
    public static void reportAccumulatedCompleteFiveTimesVideo(Context context) {
        String event = "AccumulatedCompleteFiveTimesVideo";
        BlackLog.showLogD(tag, tag + ".reportAccumulatedCompleteFiveTimesVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

    /**
     * Five-show milestone, counted by the caller like the ten-show one.
     */
    public static void reportAccumulatedShowFiveTimesVideo(Context context) {
        String event = "AccumulatedShowFiveTimesVideo";
        BlackLog.showLogD(tag, tag + ".reportAccumulatedShowFiveTimesVideo() ");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        analytics.logEvent(event, bundle);
    }

}
