/*
 * Posted by GooglePayHelper.runErrorOnUiThread to deliver a failed pay to the helper's current pay
 * callback on the UI thread.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 支付失败 执行
 */
class PayErrorRunnable implements Runnable {

    final GooglePayHelper payHelper;
    final ErrorInfo error;

    PayErrorRunnable(GooglePayHelper payHelper, ErrorInfo error) {
        this.payHelper = payHelper;
        this.error = error;
    }

    @Override
    public void run() {
        // A null error is dropped: nothing is logged and the callback is not called.
        if (error != null) {
            BlackLog.showLogE("IabHelper", "onError() State:" + error.getState() + " Msg:" + error.getMsg());
            if (payHelper.payCallback != null) {
                payHelper.payCallback.onError(error);
            }
        }
    }
}
