/*
 * Runs the notice flow for one purchase on its own thread. After a one-second delay it sends the
 * first order notice until that succeeds, and consumes the purchase once it does. It then notifies
 * the server up to four times, either fetching an order token for the listener or starting an
 * order query, and consumes again when the server answers 107. Each consume pauses the loop until
 * PurchaseConsumeCallback resumes it. On success the stored row may be deleted; on failure the
 * pending sender is started and an error goes to the helper.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.request.PaymentApi.OrderTokenResponse;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.callback.PayServiceNoticeListener;
import com.talmeren.sdk.frame.info.GameConfig;

/**
 * 一次补单流程, sleep -> 发送补单通知并消耗商品 -> 通知服务器，最多4次
 */
final class PurchaseNoticeThread extends Thread {
    final Activity activity;
    final Purchase purchase;
    final PurchaseRequest googlePayResult;
    /*package*/final BillingClient client;
    /*package*/final IabOrderInfo iabPayData;
    /*package*/final GooglePayHelper helper;

    /**
     * lock guards the wait and the notify; pauseThread sets paused, and resumeThread clears it
     * before notifying.
     */
    private final Object lock = new Object();
    private boolean paused = false;

    /*package*/PurchaseNoticeThread(Activity activity, BillingClient client, Purchase purchase, PurchaseRequest googlePayResult, IabOrderInfo iabPayData, GooglePayHelper helper) {
        this.activity = activity;
        this.client = client;
        this.purchase = purchase;
        this.googlePayResult = googlePayResult;
        this.iabPayData = iabPayData;
        this.helper = helper;
    }

    void pauseThread() {
        this.paused = true;
    }

    void resumeThread() {
        // Because paused is cleared before the notify, a thread that has not yet reached wait sees
        // false under the lock and does not block.
        this.paused = false;
        synchronized (this.lock) {
            lock.notifyAll();
        }
    }

    /**
     * Blocks until resumeThread notifies, unless it already has. The caller loops on paused because
     * wait can also return on interrupt.
     */
    void onPause() {
        synchronized (this.lock) {
            try {
                if (paused) this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void purchaseConsume(String purchaseToken) {
        PurchaseConsumeCallback callback = new PurchaseConsumeCallback(this);
        // Paused first: the consume may answer at once, before consumePurchase returns.
        pauseThread();
        ConsumeHelper.consumePurchase(this.client, purchaseToken, callback);
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String purchaseToken = this.purchase.getPurchaseToken();
        // failTime counts only the server-notice attempts; retries of the first notice go through
        // continue and do not decrement it.
        int failTime = 4;
        int noticeState = 0;
        boolean notifyResult = false;
        while (failTime > 0) {
            while (paused) {
                onPause();
            }

            //1.先发送补单通知-pay_notice，成功前不计入重试次数
            if (1 != noticeState) {
                // Any state other than 1 repeats this step at once on the next pass. When it is 1,
                // the consume starts, and the continue leads into the paused wait before any
                // server notice.
                noticeState = OrderNotifier.sendOrderState(this.activity.getApplicationContext(), this.googlePayResult, 1, "First Notice of order");
                if (1 == noticeState) {
                    purchaseConsume(purchaseToken);
                }
                continue;
            }

            if (GameConfig.getPayNoticeInappControl()) {
                OrderTokenResponse orderTokenResponse = OrderNotifier.notifyPayOrderAndFetchToken(activity.getApplicationContext(), googlePayResult);
                // A null response is mapped to -1, so it counts as a failure and starts no
                // consume.
                int state = orderTokenResponse == null ? -1 : orderTokenResponse.getState();
                notifyResult = 1 == state;
                if(notifyResult) {
                    PayServiceNoticeListener payServiceNoticeListener = GoogleApi.getInstance().getPayServiceNoticeListener();
                    if(payServiceNoticeListener != null) {
                        payServiceNoticeListener.onOrderSuccess(orderTokenResponse.getOrderToken());
                    }
                }else if (107 == state) { //强制消耗商品
                    purchaseConsume(purchaseToken);
                }
            } else {
                try {
                    //2.通知游戏服务器
                    int serverState = OrderNotifier.notifyServer(this.activity.getApplicationContext(), this.googlePayResult);
                    notifyResult = 1 == serverState;
                    if (notifyResult) {
                        BlackLog.showLogE("IabPurchaseHelper", "Time - Start = " + System.currentTimeMillis() + " platformOrderId:" + this.googlePayResult.getOrderId());
                        // The order query runs separately; its callback reports success to the
                        // helper, not this thread.
                        PurchaseHelper.startOrderTask(activity, this.iabPayData, new OrderQueryCallback(this));
                    } else if (107 == serverState) {
                        //3.消耗商品
                        purchaseConsume(purchaseToken);
                    }
                } catch (Exception e1) {
                    // An exception leaves notifyResult false, so this try still uses up one of the
                    // four attempts.
                    OrderNotifier.sendOrderState(this.activity.getApplicationContext(), googlePayResult, -6008, "NotifySDKServer Exception");
                    e1.printStackTrace();
                }
            }

            if (notifyResult) {//如果发送到服务器成功, 直接跳出循环
                break;
            }

            // Example: three failed notices and then a success use three decrements and break on
            // the fourth try; four failures end the loop with notifyResult false.
            failTime--;
        }//failing four times will stop


        if (notifyResult) {//if this notification is successfully sent to the server,remove it from the db;
            //if not ,one or more game server sending thread will try to send this pay result to the server later;
            //we don't handle it here
            BlackLog.showLogD("pay result is successfully sent to the server this time,now delete it from the db");
            try {
                // The row is deleted only on the token path; on the plain-notice path a successful
                // notify leaves any stored row in PayResultDb.
                if(GameConfig.getPayNoticeInappControl()) {
                    new PayResultDb(activity.getApplicationContext()).deleteResult(googlePayResult);
                }
            } catch (Exception e) {
                //捕获异常，防止删除后数据库其他操作发生异常
                e.printStackTrace();
            }
        } else {
            //开启线程去处理遗留订单的问题
            BlackLog.showLogE("failed to send pay result to the server this time,now start the sending thread to handle it");
            // On failure the order is handed to PendingOrdersSender, then state -6009 is reported
            // and the server error goes to the helper on the UI thread.
            PendingOrdersSender.sendPending(activity.getApplicationContext());
            //Failed
            OrderNotifier.sendOrderState(this.activity.getApplicationContext(), googlePayResult, -6009, "NotifyResult == false");
            if(helper != null){
                helper.runErrorOnUiThread(activity, ErrorCodes.GOOGLE_SERVER_FAILED_INFO);
            }
        }

    }
}
