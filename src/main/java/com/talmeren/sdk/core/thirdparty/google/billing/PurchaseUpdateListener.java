/*
 * Handles the result of the billing flow launched for one order and maps each response code to an
 * outcome in GooglePayHelper. On code 0, each non-null purchase whose sku equals the order's
 * product id goes to PurchaseHelper with the helper's client and the order data. Codes 7 and 8 are
 * only logged, and code 1 becomes a cancel. Codes 4 and 5, and any code not listed, become errors
 * posted to the UI thread.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.thirdparty.google.iab.api.PurchasesUpdatedListener;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.List;

/**
 * Google purchase update
 */

class PurchaseUpdateListener implements PurchasesUpdatedListener {

    final GooglePayHelper payHelper;
    final IabOrderInfo iabPayData;
    final Activity activity;

    PurchaseUpdateListener(GooglePayHelper payHelper, IabOrderInfo iabPayData,Activity activity){
        this.payHelper = payHelper;
        this.iabPayData = iabPayData;
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Code 0 with a null list matches none of the branches and ends in the final else as a
        // general failure.
        BlackLog.showLogD("IabHelper", "onPurchasesUpdated -> responseCode:" + responseCode);

        // 0: OK
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase == null) continue;
                BlackLog.showLogD("IabHelper", "purchase -> " + purchase.toString() + " isAutoRenewing -> " + purchase.isAutoRenewing());

                // Purchases for other products in the same update are ignored. iabPayData must be
                // non-null here and in the code 7 log.
                if (iabPayData.productId.equals(purchase.getSku())) {
                    PurchaseHelper.notifyCurrentInAppPurchase(activity, payHelper, payHelper.billingClient, purchase, iabPayData);
                }
            }
        } else if (responseCode == 8) {
            // Codes 8 and 7 end without calling the pay callback, so the caller hears nothing from
            // this listener in those cases.
            BlackLog.showLogE("IabHelper", "buyInapp purchases ITEM_NOT_OWNED");
        } else if (responseCode == 7) {
            BlackLog.showLogD("IabHelper", "ITEM_ALREADY_OWNED productId -> " + iabPayData.productId);
        } else if (responseCode == 4) {
            BlackLog.showLogE("IabHelper", "Requested product is not available for purchases");
            // The error state is the response code itself, here 4.
            payHelper.runErrorOnUiThread(activity,new ErrorInfo(responseCode,"Requested product is not available for purchases"));
        } else if (responseCode == 1) {
            // 用户取消
            payHelper.runCancelOnUiThread(activity);
        } else if (responseCode == 5) {
            BlackLog.showLogE("IabHelper", "buyInapp DEVELOPER_ERROR");
            payHelper.runErrorOnUiThread(activity,new ErrorInfo(responseCode,"buyInapp purchases DEVELOPER_ERROR"));
        } else {
            // For example, code 6 reaches this branch and is reported with state 6 and the message
            // "buyInapp purchases fail".
            BlackLog.showLogE("IabHelper", "buyInapp purchases fail");
            payHelper.runErrorOnUiThread(activity,new ErrorInfo(responseCode,"buyInapp purchases fail"));
        }
    }
}
