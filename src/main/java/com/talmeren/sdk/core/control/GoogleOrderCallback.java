/*
 * Handles the server's reply to an order-creation request for a Google in-app purchase. A
 * non-empty order id is stored in the order, its money is saved under a key built from that id,
 * and the order is handed to the in-app buy flow with the caller's callback. Cancels and errors
 * are logged and passed on to the caller's callback when one is set.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.request.PaymentApi.PayOrderResponse;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class GoogleOrderCallback implements ISDK.Callback<PayOrderResponse> {

    final ISDK.Callback callback;
    final Activity act;
    final IabOrderInfo iabOrder;

    GoogleOrderCallback(ISDK.Callback callback, Activity act,  IabOrderInfo iabOrder) {
        this.callback = callback;
        this.act = act;
        this.iabOrder = iabOrder;
    }

    @Override
    public void onCancel() {
        BlackLog.showLogE("submitGoogleIabOrder onCancel");

        if(callback != null){
            callback.onCancel();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        BlackLog.showLogE("submitGoogleIabOrder onError -> " + errorInfo.toString());

        if(callback != null){
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(PayOrderResponse data) {

        // A null or empty order id ends the purchase here with error state 0 and the localized
        // message, and the buy flow is not started.
        if(TextUtils.isEmpty(data.getOrder())){

            if(callback != null){
                callback.onError(new ErrorInfo(0, act.getString(R.string.vsdk_order_id_empty)));
            }

        }else{
            // 开始购买
            iabOrder.orderId = data.getOrder();
            // The id must be set on iabOrder before this line because the key is "Sdk_Trade_Sn:"
            // plus the id; for example, id "A1" gives "Sdk_Trade_Sn:A1". The money is saved before
            // the buy starts.
            UnlockConfigPrefs.putString(act, "Sdk_Trade_Sn:" + iabOrder.orderId, iabOrder.money);
            GoogleApi.getInstance().startInAppBuy(act, iabOrder, callback);
        }
    }
}
