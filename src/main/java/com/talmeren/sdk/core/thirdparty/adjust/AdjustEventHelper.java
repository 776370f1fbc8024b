/*
 * Gives the SDK one static call per tracked game event, plus one call that loads the event tokens
 * from the server. Each report logs, then hands its token from StoragePaths.EventNames to the
 * AdjustApi singleton, whose checks decide whether anything is tracked. fetchEventTokens sends the
 * token request through RequestControl with an EventTokenCallback that stores the tokens in those
 * same fields.
 */
package com.talmeren.sdk.core.thirdparty.adjust;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.RequestControl;
import com.talmeren.sdk.core.request.EventTokenConfig;

/**
 * Each report reads its token from StoragePaths.EventNames at call time. A report made before
 * fetchEventTokens' result is stored uses whatever value is there. sendEvent logs and drops an
 * empty token.
 */
public class AdjustEventHelper {

    /**
     * Public because EventTokenCallback also logs under this tag.
     */
    public static final String TAG = "AdjustEventHelper";


    /**
     * Only sends the request: the tokens change when EventTokenCallback.onSuccess receives a
     * successful response.
     */
    public static void fetchEventTokens(Context context) {
        BlackLog.showLogD(TAG, "AdjustEventHelper.getEventToken() start do");
        EventTokenConfig.EventTokensRequest request = new EventTokenConfig.EventTokensRequest(context);
        RequestControl.getInstance().request(request, new EventTokenCallback());
    }

    public static void reportRegisterGameAccount() {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportRegisterGameAccount() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.RegisterGameAccount);
    }

    public static void reportCompleteNewbieTask() {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportCompleteNewbieTask() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.CompleteNewbieTask);
    }

    public static void reportCompleteAllDailyTask() {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportCompleteAllDailyTask() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.CompleteAllDailyTask);
    }

    /**
     * This is the only report that carries an order id; an empty one makes AdjustApi log a failure
     * and track nothing.
     */
    public static void reportNumberOfSuccessfulPayment(String orderId) {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportNumberOfSuccessfulPayment() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.NumberOfSuccessfulPayment, orderId);
    }

    public static void reportAccumulatedCompleteFiveTimesVideo() {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportAccumulatedCompleteFiveTimesVideo() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.AccumulatedCompleteFiveTimesVideo);
    }

    public static void reportAccumulatedCompleteTenTimesVideo() {
        BlackLog.showLogD(TAG, "AdjustEventHelper.reportAccumulatedCompleteTenTimesVideo() ");
        AdjustApi.getInstance().sendEvent(StoragePaths.EventNames.AccumulatedCompleteTenTimesVideo);
    }

}
