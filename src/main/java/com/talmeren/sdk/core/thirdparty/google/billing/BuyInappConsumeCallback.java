/*
 * Continues an in-app purchase once an earlier purchase has been consumed. On success it launches
 * a new billing flow through GooglePayHelper for the same product id, sku type and order. Failure
 * and cancel go to the helper's UI-thread error and cancel paths.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;

import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class BuyInappConsumeCallback implements ISDK.Callback<String> {
    final GooglePayHelper helper;
    final Activity act;
    final Purchase purchase;
    final String skuType;
    final String order;

    BuyInappConsumeCallback(GooglePayHelper helper, Activity act, Purchase purchase, String skuType, String order) {
        this.helper = helper;
        this.act = act;
        this.purchase = purchase;
        this.skuType = skuType;
        this.order = order;
    }

    @Override
    public void onSuccess(String msg) {
        helper.launchBillingFlow(this.act, this.purchase.getProductId(), this.skuType, this.order);
    }

    @Override
    public void onError(ErrorInfo error) {
        // The error state is kept, but its message is replaced by a fixed text.
        this.helper.runErrorOnUiThread(this.act,
                new ErrorInfo(error.getState(), "buyInapp consumeAsync fail"));
    }

    @Override
    public void onCancel() {
        this.helper.runCancelOnUiThread(this.act);
    }
}
