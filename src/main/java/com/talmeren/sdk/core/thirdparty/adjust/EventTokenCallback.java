package com.talmeren.sdk.core.thirdparty.adjust;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.request.EventTokenConfig;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * Fills StoragePaths.eventNames from the server response. AdjustEventHelper reads these tokens,
 * and AdjustApi.sendEvent matches against them.
 */
final class EventTokenCallback implements ISDK.Callback<String> {

    @Override
    public void onSuccess(String ret) {
        EventTokenConfig.EventTokensResponse response = new EventTokenConfig.EventTokensResponse(ret);
        // Only a successful response overwrites the tokens. Otherwise the current values stay and
        // are logged.
        if (response.isSuccess()) {
            StoragePaths.eventNames.RegisterGameAccount = response.getRegisterGameAccountEventToken();
            StoragePaths.eventNames.CompleteNewbieTask = response.getCompleteNewbieTaskEventToken();
            StoragePaths.eventNames.NumberOfSuccessfulPayment = response.getNumberOfSuccessfulPaymentEventToken();
            StoragePaths.eventNames.CompleteAllDailyTask = response.getCompleteAllDailyTaskEventToken();
            StoragePaths.eventNames.AccumulatedCompleteFiveTimesVideo = response.getAccumulatedCompleteFiveTimesVideoEventToken();
            StoragePaths.eventNames.AccumulatedCompleteTenTimesVideo = response.getAccumulatedCompleteTenTimesVideoEventToken();
        } else {
            BlackLog.showLogI(AdjustEventHelper.TAG, "AdjustEventToken -> RegisterGameAccount:" + StoragePaths.eventNames.RegisterGameAccount
                    + " CompleteNewbieTask:" + StoragePaths.eventNames.CompleteNewbieTask
                    + " NumberOfSuccessfulPayment:" + StoragePaths.eventNames.NumberOfSuccessfulPayment
                    + " CompleteAllDailyTask:" + StoragePaths.eventNames.CompleteAllDailyTask
                    + " AccumulatedCompleteFiveTimesVideo:" + StoragePaths.eventNames.AccumulatedCompleteFiveTimesVideo
                    + " AccumulatedCompleteTenTimesVideo:" + StoragePaths.eventNames.AccumulatedCompleteTenTimesVideo);
        }
    }

    /**
     * Cancel and error leave the stored tokens unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }
}
