/*
 * Handles the server reply to the token request that AdjustEventHelper.fetchEventTokens sends. On
 * a successful response all six shared token fields are replaced. A failed response, a cancel or
 * an error leaves the previous values in place.
 */
package com.talmeren.sdk.core.thirdparty.adjust;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.request.EventTokenConfig;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * Fills StoragePaths.EventNames from the server response. AdjustEventHelper reads these tokens,
 * and AdjustApi.sendEvent matches against them.
 */
final class EventTokenCallback implements ISDK.Callback<String> {

    @Override
    public void onSuccess(String ret) {
        // The raw string is parsed by EventTokensResponse, and its isSuccess decides whether
        // anything is stored.
        EventTokenConfig.EventTokensResponse response = new EventTokenConfig.EventTokensResponse(ret);
        if (response.isSuccess()) {
            // Each getter's value replaces its field as it is, even an empty one, and
            // AdjustApi.sendEvent later drops any report whose token is empty.
            StoragePaths.EventNames.RegisterGameAccount = response.getRegisterGameAccountEventToken();
            StoragePaths.EventNames.CompleteNewbieTask = response.getCompleteNewbieTaskEventToken();
            StoragePaths.EventNames.NumberOfSuccessfulPayment = response.getNumberOfSuccessfulPaymentEventToken();
            StoragePaths.EventNames.CompleteAllDailyTask = response.getCompleteAllDailyTaskEventToken();
            StoragePaths.EventNames.AccumulatedCompleteFiveTimesVideo = response.getAccumulatedCompleteFiveTimesVideoEventToken();
            StoragePaths.EventNames.AccumulatedCompleteTenTimesVideo = response.getAccumulatedCompleteTenTimesVideoEventToken();
        } else {
            // The fields are left untouched, and their current values are logged at info level.
            BlackLog.showLogI(AdjustEventHelper.TAG, "AdjustEventToken -> RegisterGameAccount:" + StoragePaths.EventNames.RegisterGameAccount
                    + " CompleteNewbieTask:" + StoragePaths.EventNames.CompleteNewbieTask
                    + " NumberOfSuccessfulPayment:" + StoragePaths.EventNames.NumberOfSuccessfulPayment
                    + " CompleteAllDailyTask:" + StoragePaths.EventNames.CompleteAllDailyTask
                    + " AccumulatedCompleteFiveTimesVideo:" + StoragePaths.EventNames.AccumulatedCompleteFiveTimesVideo
                    + " AccumulatedCompleteTenTimesVideo:" + StoragePaths.EventNames.AccumulatedCompleteTenTimesVideo);
        }
    }

    /**
     * Cancel and error keep the current tokens and log nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }
}
