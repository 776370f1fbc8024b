/*
 * Sends SDK analytics events to the Adjust and Firebase helpers, some to both and some to Firebase
 * alone. getEventToken must run first: it creates the EventTokenStore and fetches Adjust event
 * tokens, and until it has run, registration skips saving its timestamp. The 3-day and 7-day login
 * events compare the current time with an activation time that is stored in UnlockConfigPrefs the
 * first time it is needed. As a result, the very first such call never fires. getTodayStartTime
 * computes local midnight.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.store.EventTokenStore;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.thirdparty.adjust.AdjustEventHelper;
import com.talmeren.sdk.core.thirdparty.firebase.FirebaseEventHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventControl {
    public static final String TAG = "EventControl";
    /**
     * Null until getEventToken runs; only reportRegisterGameAccount reads it.
     */
    private static EventTokenStore eventTracker;

    /**
     * Public event names. The report methods below don't pass these strings; they call a separate
     * helper method for each event.
     */
    public interface EventNames {
        String REGISTER_GAME_ACCOUNT = "RegisterGameAccount";
        String LOGIN_AFTER_7DAYS_FROM_ACTIVATION = "LoginAfter7DaysFromActivation";
        String LOGIN_AFTER_3DAYS_FROM_ACTIVATION = "LoginAfter3DaysFromActivation";
        String COMPLETE_ALL_DAILY_TASK = "CompleteAllDailyTask";
        String COMPLETE_NEWBIE_TASK = "CompleteNewbieTask";
        String SHOW_VIDEO = "ShowVideo";
        String ACCUMULATED_SHOW_FIVE_TIMES_VIDEO = "AccumulatedShowFiveTimesVideo";
        String ACCUMULATED_SHOW_TEN_TIMES_VIDEO = "AccumulatedShowTenTimesVideo";
        String COMPLETE_VIDEO = "CompleteVideo";
        String ACCUMULATED_COMPLETE_FIVE_TIMES_VIDEO = "AccumulatedCompleteFiveTimesVideo";
        String ACCUMULATED_COMPLETE_TEN_TIMES_VIDEO = "AccumulatedCompleteTenTimesVideo";
        String NUMBER_OF_SUCCESSFUL_PAYMENT = "NumberOfSuccessfulPayment";
    }

    /**
     * Each call replaces any earlier store with a new one for this context, then asks
     * AdjustEventHelper to fetch event tokens.
     */
    public static void getEventToken(Context context) {
        BlackLog.showLogD(TAG, "EventControl.getEventToken() start do");
        eventTracker = new EventTokenStore(context);
        AdjustEventHelper.fetchEventTokens(context);
    }

    public static void reportAccumulatedCompleteFiveTimesVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportAccumulatedCompleteFiveTimesVideo() ");
        AdjustEventHelper.reportAccumulatedCompleteFiveTimesVideo();
        FirebaseEventHelper.reportAccumulatedCompleteFiveTimesVideo(context);
    }

    public static void reportAccumulatedCompleteTenTimesVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportAccumulatedCompleteTenTimesVideo() ");
        AdjustEventHelper.reportAccumulatedCompleteTenTimesVideo();
        FirebaseEventHelper.reportAccumulatedCompleteTenTimesVideo(context);
    }

    /**
     * Goes to Firebase only, as do the other show and single-complete video events. Only the
     * accumulated complete counts also go to Adjust.
     */
    public static void reportAccumulatedShowFiveTimesVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportAccumulatedCompleteFiveTimesVideo() ");
        FirebaseEventHelper.reportAccumulatedShowFiveTimesVideo(context);
    }

    public static void reportAccumulatedShowTenTimesVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportAccumulatedShowTenTimesVideo() ");
        FirebaseEventHelper.reportAccumulatedShowTenTimesVideo(context);
    }

    public static void reportCompleteAllDailyTask(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportCompleteAllDailyTask() ");
        AdjustEventHelper.reportCompleteAllDailyTask();
        FirebaseEventHelper.reportCompleteAllDailyTask(context);
    }

    public static void reportCompleteNewbieTask(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportCompleteNewbieTask() ");
        AdjustEventHelper.reportCompleteNewbieTask();
        FirebaseEventHelper.reportCompleteNewbieTask(context);
    }

    public static void reportCompleteVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportCompleteVideo() ");
        FirebaseEventHelper.reportCompleteVideo(context);
    }

    public static void reportLoginAfter3DaysFromActivation(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportLoginAfter7DaysFromActivation() ");
        // currentTime is read before getActiveDayTime, so an activation time stored during this
        // call is never earlier than it, and the check fails on that call.
        long currentTime = new Date().getTime();
        // The long literals keep the product in long arithmetic. For an activation at T, the event
        // fires once the current time reaches T + 259,200,000 ms, which is 3 days.
        if (currentTime >= getActiveDayTime() + 3L * 24L * 60L * 60L * 1000L) {
            FirebaseEventHelper.reportLoginAfter3DaysFromActivation(context);
        }
    }

    public static void reportLoginAfter7DaysFromActivation(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportLoginAfter7DaysFromActivation() ");
        long currentTime = new Date().getTime();
        // Seven days is 604,800,000 ms, so the event fires from T + 604,800,000 onward. It fires
        // on every qualifying call, because nothing here records that it was sent.
        if (currentTime >= getActiveDayTime() + 7L * 24L * 60L * 60L * 1000L) {
            FirebaseEventHelper.reportLoginAfter7DaysFromActivation(context);
        }
    }

    public static void reportRegisterGameAccount(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportRegisterGameAccount() ");
        if (eventTracker != null) {
            // Saves the registration time under the current user id before reporting. This is
            // skipped silently when getEventToken hasn't run.
            eventTracker.saveRegisterTime(UserInfo.getInstance().getUserId(), new Date().getTime());
        }
        AdjustEventHelper.reportRegisterGameAccount();
        FirebaseEventHelper.reportRegisterGameAccount(context);
    }

    public static void reportShowVideo(Context context) {
        BlackLog.showLogD(TAG, "EventControl.reportShowVideo() ");
        FirebaseEventHelper.reportShowVideo(context);
    }

    public static void reportNumberOfSuccessfulPayment(Context context, String order_sn) {
        BlackLog.showLogD(TAG, "EventControl.reportNumberOfSuccessfulPayment() ");
        AdjustEventHelper.reportNumberOfSuccessfulPayment(order_sn);
        FirebaseEventHelper.reportNumberOfSuccessfulPayment(context, order_sn);
    }

    /**
     * A missing key and a stored 0 are treated the same way: both store the current time as the
     * activation time. Later calls then return that first stored value.
     */
    private static long getActiveDayTime() {
        boolean contains = UnlockConfigPrefs.contains(null, "ActiveTime");
        long activeDayTime = UnlockConfigPrefs.getLong(null, "ActiveTime", 0L);
        BlackLog.showLogD(TAG, "contains :" + contains + " activeDayTime -> " + activeDayTime);
        if (!contains || activeDayTime == 0L) {
            activeDayTime = new Date().getTime();
            UnlockConfigPrefs.putLong(null, "ActiveTime", activeDayTime);
        }
        BlackLog.showLogD(TAG, "getActiveDayTime -> " + activeDayTime);
        return activeDayTime;
    }

    public static long getTodayStartTime() {
        // Formatting today as yyyy-MM-dd and parsing it back in the same default time zone drops
        // the time of day, which leaves local midnight in milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = format.format(new Date());

        long todayStartTime = 0;
        try {
            todayStartTime = format.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A value of 0 means the parse failed. The Calendar route then zeroes hour, minute, second
        // and millisecond to reach the same local midnight.
        if (todayStartTime == 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            todayStartTime = cal.getTime().getTime();
        }
        return todayStartTime;
    }
}
