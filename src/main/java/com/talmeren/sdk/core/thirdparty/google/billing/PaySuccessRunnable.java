/*
 * Posted by GooglePayHelper.runSuccessOnUiThread. It waits one second, then sends the helper's pay
 * callback a JSON string describing the paid order.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.IabOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功 执行
 */
class PaySuccessRunnable implements Runnable {

    final GooglePayHelper payHelper;
    final IabOrderInfo iabPayData;

    PaySuccessRunnable(GooglePayHelper payHelper, IabOrderInfo iabPayData) {
        this.payHelper = payHelper;
        this.iabPayData = iabPayData;
    }

    @Override
    public void run() {
        BlackLog.showLogD("IabHelper", "onSuccess() Sku:" + (iabPayData != null ? iabPayData.productId : ""));
        try {
            // The pause comes before the callback check, so it is taken even when no callback is
            // set. An interrupt only cuts it short.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (payHelper.payCallback != null) {
            // pay_type is always "google". The order fields are added only when order data exists,
            // so with null data the string is {"pay_type":"google"}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pay_type", "google");
                if (iabPayData != null) {
                    jsonObject.put("cp_trade_sn", iabPayData.cpTradeSn);
                    jsonObject.put("ext_data", iabPayData.extData);
                    jsonObject.put("third_goods_id", iabPayData.productId);
                    jsonObject.put("goods_id", iabPayData.goodsId);
                }
            } catch (JSONException e) {
                // After a JSON error the callback is still called, with whatever fields were added
                // before it.
                e.printStackTrace();
            }
            payHelper.payCallback.onSuccess(jsonObject.toString());
        }
    }
}
