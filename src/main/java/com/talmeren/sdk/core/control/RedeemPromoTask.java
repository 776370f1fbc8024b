/*
 * Background step of promo redemption. It builds the order info from the product id on the worker
 * thread, then posts the order request to the UI thread with a RedeemOrderCallback. If no order
 * info can be built, it logs a warning and stops.
 */
package com.talmeren.sdk.core.control;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.IabOrderInfo;

class RedeemPromoTask implements Runnable {

    final RedeemPromoCallback promoCallback;
    final String productId;

    RedeemPromoTask(RedeemPromoCallback promoCallback, String productId) {
        this.promoCallback = promoCallback;
        this.productId = productId;
    }


    @Override
    public void run() {
        // A null result ends redemption here, and no request is sent.
        IabOrderInfo iabOrderInfo =  PayControl.buildTradeInfo(productId);

        if(iabOrderInfo == null){
            BlackLog.showLogW("Redeem Promo Fail IabOrderInfo = null ~");
            return;
        }

        BlackLog.showLogI("Redeem Promo start notity and consume -> "+iabOrderInfo.toString());
        // 向服务器拉取订单, on the UI thread: the request shows a loading dialog.
        promoCallback.act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RedeemPromoTask.this is passed so the order callback can reach the activity and
                // purchase through promoCallback.
                PayControl.requestPayment(promoCallback.act, iabOrderInfo , new RedeemOrderCallback(RedeemPromoTask.this, iabOrderInfo));
            }
        });
    }
}
