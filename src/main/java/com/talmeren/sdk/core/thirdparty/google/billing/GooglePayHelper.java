/*
 * Drives one in-app purchase. startPurchase stores the caller's callback, builds a billing client
 * with a PurchaseUpdateListener, and connects it with a BillingSetupListener. After a good
 * connection, queryPurchases looks for an owned purchase of the same product: it either routes
 * that purchase through the promo prompt or PurchaseHelper, or falls through to launchBillingFlow.
 * Results reach the caller through the run*OnUiThread methods, which post runnables that read
 * payCallback from this helper. payCallback and billingClient are therefore shared state set by
 * the latest startPurchase.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingFlowParams;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.List;

/**
 * 支付助手(内购)
 */

public class GooglePayHelper {

    private final String logTag = "IabHelper";
    /**
     * "inapp" is used both to query owned purchases and to launch the flow. The order's
     * productType matters only for the "subs" skip in queryPurchases.
     */
    private String defaultType = "inapp";

    /**
     * Read by the pay runnables at the moment they run, not when they are posted. Replaced on each
     * startPurchase call.
     */
    ISDK.Callback<String> payCallback;
    BillingClient billingClient;


    /**
     * Reached from BillingSetupListener after a setup code of 0. A null client reports the preset
     * error and stops.
     */
    final void queryPurchases(Activity activity, IabOrderInfo iabPayData) {
        if (billingClient == null) {
            runErrorOnUiThread(activity, ErrorCodes.GOOGLE_BILLING_CLIENT_NULL_INFO);
            return;
        }
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(defaultType);
        BlackLog.showLogD(logTag, "PurchasesResult -> ResponseCode : " + purchasesResult.getResponseCode());
        // A non-zero query code or a null list skips the search and goes straight to a new billing
        // flow.
        if (purchasesResult.getResponseCode() == 0) {
            List<Purchase> purchasesList = purchasesResult.getPurchasesList();
            if (purchasesList != null) {
                BlackLog.showLogD(logTag, "PurchasesResult -> purchasesList : " + purchasesList.size());
                boolean isFound = false;
                for (Purchase purchase : purchasesList) {
                    BlackLog.showLogD(logTag, "purchase : " + purchase.toString() + " " + iabPayData.productId);
                    String sku = purchase.getSku();
                    // When the order's productType is "subs", every purchase is skipped, isFound
                    // stays false, and a new flow is always launched.
                    if ("subs".equals(iabPayData.productType)) continue;
                    if (sku.equals(iabPayData.productId)) {
                        BlackLog.showLogD(logTag, "purchase.getSku : " + sku);
                        isFound = true;
                        // An owned purchase with no order id and no developer payload is treated
                        // as a redeemed promo. The user is asked through the prompt dialog, and
                        // RedeemPromoCallback continues or ends the pay. Any other match is passed
                        // to PurchaseHelper with the new order id.
                        if (TextUtils.isEmpty(purchase.getOrderId()) && TextUtils.isEmpty(purchase.getDeveloperPayload()) && !TextUtils.isEmpty(sku)) {
                            PromptDialog.getInstance(activity).showWithPurchase("ask_redeem_promo", purchase, new RedeemPromoCallback(GooglePayHelper.this, activity, purchase, iabPayData)).show();
                        } else {
                            PurchaseHelper.notifyUnconsumedPurchase(activity, GooglePayHelper.this, billingClient, purchase, defaultType,iabPayData.orderId);
                        }
                        // Only the first purchase whose sku equals the product id is handled.
                        break;
                    }
                }
                // A match returns here, so no second billing flow is launched for a product that
                // is already owned.
                if (isFound) return;
            } else {
                BlackLog.showLogD(logTag, "PurchasesResult -> purchasesList = null");
            }
        }

        launchBillingFlow(activity, iabPayData.productId, defaultType,iabPayData.orderId);
    }


    /**
     * 启动支付流程
     */
    public void startPurchase(final Activity activity, final IabOrderInfo iabPayData, ISDK.Callback<String> callback) {
        this.payCallback = callback;
        // A new client is built on each call. The activity and order data go into both listeners,
        // so each attempt's callbacks answer for its own order.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchaseUpdateListener(GooglePayHelper.this, iabPayData, activity))
                .build();
        billingClient.startConnection(new BillingSetupListener(GooglePayHelper.this, activity, iabPayData));
    }


    /**
     * 启动支付流程
     */
    void launchBillingFlow(final Activity activity, String productId, String productType,final String orderId) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(productId)
                .setType(productType)
                .build();
        // With a null client nothing is launched and no callback fires.
        if (billingClient != null) {
            int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams, orderId);
            BlackLog.showLogD(logTag, "launchBillingFlow -> responseCode : " + responseCode);
            // Only a failed launch is reported here. The outcome of a launched flow arrives later
            // in PurchaseUpdateListener.
            if (responseCode != 0) {
                runErrorOnUiThread(activity, new ErrorInfo(responseCode, "buyInapp launch billing flow fail"));
            }
        }
    }

    /**
     * Each result method posts its runnable to the activity's UI thread, so the pay callback runs
     * there whatever thread delivered the billing result.
     */
    void runSuccessOnUiThread(Activity activity, IabOrderInfo iabPayData) {
        activity.runOnUiThread(new PaySuccessRunnable(GooglePayHelper.this, iabPayData));
    }

    void runCancelOnUiThread(Activity activity) {
        activity.runOnUiThread(new PayCancelRunnable(GooglePayHelper.this));
    }

    void runErrorOnUiThread(Activity activity, ErrorInfo error) {
        activity.runOnUiThread(new PayErrorRunnable(GooglePayHelper.this, error));
    }
}
