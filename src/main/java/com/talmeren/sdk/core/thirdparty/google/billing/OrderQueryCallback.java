/*
 * Handles the answer of the order query started after the game server was notified. Only a
 * successful response reaches GooglePayHelper's success path, with the notice thread's activity
 * and order data, and only when the thread has a helper. Errors, cancels and unsuccessful
 * responses are only logged.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 上报二次确认回调
 */
class OrderQueryCallback implements ISDK.Callback<SimpleResponse> {

    final PurchaseNoticeThread noticeThread;

    OrderQueryCallback(PurchaseNoticeThread noticeThread) {
        this.noticeThread = noticeThread;
    }

    @Override
    public void onSuccess(SimpleResponse result) {
        BlackLog.showLogD("IabPurchaseHelper", "getOrderQueryResult - onSuccess" + result.getRawResponse());
        // A response can arrive through onSuccess and still report failure; in that case only the
        // raw body is logged above.
        if (result.isSuccess()) {
            if(this.noticeThread.helper != null){
                this.noticeThread.helper.runSuccessOnUiThread(this.noticeThread.activity, this.noticeThread.iabPayData);
            }
            BlackLog.showLogE("IabPurchaseHelper", "Time - End = " + System.currentTimeMillis());
        }

    }

    @Override
    public void onError(ErrorInfo error) {
        BlackLog.showLogE("IabPurchaseHelper", "getOrderQueryResult - onError error:" + error.toString());
    }

    @Override
    public void onCancel() {
        BlackLog.showLogW("IabPurchaseHelper", "getOrderQueryResult - onCancel");
    }
}
