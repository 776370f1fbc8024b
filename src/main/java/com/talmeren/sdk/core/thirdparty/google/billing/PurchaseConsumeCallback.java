/*
 * Callback for a consume started by PurchaseNoticeThread.purchaseConsume. Each of its three
 * outcomes calls resumeThread, which wakes the notice thread blocked in onPause. Only success
 * first asks RefillOrderHelper to resubmit orders for the thread's activity.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 消耗商品的回调，结束后恢复通知线程
 */
class PurchaseConsumeCallback implements ISDK.Callback<String> {
    final PurchaseNoticeThread noticeThread;

    PurchaseConsumeCallback(PurchaseNoticeThread noticeThread) {
        this.noticeThread = noticeThread;
    }

    @Override
    public void onSuccess(String msg) {
        BlackLog.showLogI("IabPurchaseHelper", "buyInapp consumeAsync success! data:" + msg);
        // Resubmission runs before resumeThread, so the notice thread stays paused until it
        // returns.
        RefillOrderHelper.getInstance().resubmitOrder(noticeThread.activity);
        this.noticeThread.resumeThread();
    }

    @Override
    public void onError(ErrorInfo error) {
        BlackLog.showLogE("IabPurchaseHelper",
                new StringBuilder().append("buyInapp consumeAsync fail! error:").append(error == null ? "Null" : error.toString()).toString());
        this.noticeThread.resumeThread();
    }

    @Override
    public void onCancel() {
        BlackLog.showLogW("IabPurchaseHelper", "buyInapp consumeAsync cancel!");
        this.noticeThread.resumeThread();
    }
}
