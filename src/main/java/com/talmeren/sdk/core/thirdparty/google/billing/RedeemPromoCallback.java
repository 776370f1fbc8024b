/*
 * Answers the prompt that GooglePayHelper.queryPurchases shows for an owned purchase with no order
 * id and no developer payload. Accepting hands that purchase and the order data to PurchaseHelper
 * as the current purchase. The billing client used is the one the helper holds when the answer
 * arrives.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;

import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 兑换促销码提示的回调
 */
class RedeemPromoCallback implements ISDK.Callback<String> {

    final GooglePayHelper payHelper;
    final Activity activity;
    final Purchase purchase;
    final IabOrderInfo iabPayData;

    RedeemPromoCallback(GooglePayHelper payHelper, Activity activity, Purchase purchase, IabOrderInfo iabPayData) {
        this.payHelper = payHelper;
        this.activity = activity;
        this.purchase = purchase;
        this.iabPayData = iabPayData;
    }

    @Override
    public void onSuccess(String data) {
        // The data string from the prompt is not used. Only the stored purchase and order data
        // matter.
        PurchaseHelper.notifyCurrentInAppPurchase(activity, payHelper, payHelper.billingClient, purchase, iabPayData);
    }

    /**
     * Declining the prompt, or an error in it, ends the pay with that outcome.
     */
    @Override
    public void onCancel() {
        payHelper.runCancelOnUiThread(activity);
    }

    @Override
    public void onError(ErrorInfo error) {
        payHelper.runErrorOnUiThread(activity, error);
    }
}
