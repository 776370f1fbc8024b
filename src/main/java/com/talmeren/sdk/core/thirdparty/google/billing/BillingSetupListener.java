/*
 * Handles the result of the billing client connection started in GooglePayHelper.startPurchase and
 * chooses the next step of the pay flow. Code 0 passes the stored activity and order data to
 * queryPurchases. Any other code is posted to the UI thread as an error carrying that code.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClientStateListener;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 启动成功后 请求内购订单数据
 */

class BillingSetupListener implements BillingClientStateListener {

    final GooglePayHelper payHelper;
    final Activity activity;
    final IabOrderInfo iabPayData;

    BillingSetupListener(GooglePayHelper payHelper, Activity activity, IabOrderInfo iabPayData) {
        this.payHelper = payHelper;
        this.activity = activity;
        this.iabPayData = iabPayData;
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        if (billingResponseCode == 0) {
            BlackLog.showLogD("IabHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
            payHelper.queryPurchases(activity, iabPayData);
        } else {
            BlackLog.showLogE("IabHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
            // The error state is the setup response code itself, so the pay callback sees the code
            // the billing client returned.
            payHelper.runErrorOnUiThread(activity, new ErrorInfo(billingResponseCode, "buyInapp billing setup fail"));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        BlackLog.showLogD("IabHelper", "startConnection -> onBillingServiceDisconnected ");
    }


}
