/*
 * Starts promo redemption when a product id arrives. onSuccess runs a RedeemPromoTask on a new
 * background thread and passes this object so the task can reach the activity and purchase. Errors
 * and cancels are ignored.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;

import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class RedeemPromoCallback implements ISDK.Callback<String> {

    final Activity act;
    final Purchase purchase;

    RedeemPromoCallback(Activity act, Purchase purchase) {
        this.act = act;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(String productId) {
        // Each success starts a separate thread, and no result comes back to this callback.
        new Thread(new RedeemPromoTask(this, productId)).start();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {

    }

    @Override
    public void onCancel() {

    }
}
