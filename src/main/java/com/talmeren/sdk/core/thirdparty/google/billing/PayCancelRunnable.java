/*
 * Posted by GooglePayHelper.runCancelOnUiThread. When run, it logs the thread id and tells the
 * helper's current pay callback, if one is set, that the pay was cancelled.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;

/**
 * 支付取消 执行
 */
class PayCancelRunnable implements Runnable {

    final GooglePayHelper payHelper;

    PayCancelRunnable(GooglePayHelper payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    public void run() {
        BlackLog.showLogW("IabHelper", "onCancel() called in thread " + Thread.currentThread().getId());
        if (payHelper.payCallback != null) {
            payHelper.payCallback.onCancel();
        }
    }
}
