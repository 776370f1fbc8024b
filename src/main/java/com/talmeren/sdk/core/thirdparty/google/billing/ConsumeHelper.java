/*
 * Consumes a purchase token through a billing client and reports the outcome to a callback, which
 * may be null. consumePurchase checks the token first, then the client's readiness, then picks a
 * listener by thread before calling consumeAsync. consumeOrder looks up a stored result by order
 * id in PayResultDb, rebuilds a Purchase from its JSON and signature, and consumes its token with
 * RefillOrderHelper's client and no callback.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.ConsumeResponseListener;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.json.JSONException;

/**
 * 消耗(内购)
 */

public class ConsumeHelper {
    private final static String TAG = "IabConsumeHelper";
    private static final int DEFAULT_ERROR_CODE = 9;
    private static final int PURCHASE_TOKEN_NULL_CODE = 10;

    /**
     * purchaseToken 消耗
     */
    public static void consumePurchase(final BillingClient billingClient, final String purchaseToken, final ISDK.Callback<String> callback) {
        BlackLog.showLogD(TAG, "launchConsume -> purchaseToken -> " + purchaseToken);
        // An empty or null token fails at once with code 10, before the client is touched. Each
        // report is guarded because the callback may be null.
        if (TextUtils.isEmpty(purchaseToken)) {
            if (callback != null) {
                callback.onError(new ErrorInfo(PURCHASE_TOKEN_NULL_CODE, "PURCHASE_TOKEN_NULL"));
            }
            return;
        }

        if (billingClient != null && billingClient.isReady()) {
            // Both branches call consumeAsync the same way. Only the listener class differs,
            // chosen by whether the caller runs on the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                BlackLog.showLogD(TAG, "launchConsume in MainLooper");
                ConsumeResponseListener listener = new MainConsumeListener(callback);
                billingClient.consumeAsync(purchaseToken, listener);
            } else {
                BlackLog.showLogD(TAG, "launchConsume in Looper");
                ConsumeResponseListener listener = new WorkerConsumeListener(callback);
                billingClient.consumeAsync(purchaseToken, listener);
            }
        } else {
            if (callback != null) {
                // A null or not-ready client reports code 2 at once instead of waiting for a
                // connection.
                callback.onError(new ErrorInfo(2, "SERVICE_UNAVAILABLE"));
            }
        }

    }

    /**
     * 根据订单号消耗
     */
    public static void consumeOrder(Context context, final String orderId) {
        PurchaseRequest request = new PayResultDb(context).findResult(orderId);
        // When no stored result exists for this order id, there is nothing to consume and the
        // method returns without a report.
        if (request == null) {
            return;
        }
        try {
            Purchase purchase = new Purchase(request.getOriginalJson(), request.getPurchaseSignature());
            String purchaseToken = purchase.getPurchaseToken();
            BillingClient billingClient = RefillOrderHelper.getInstance().getBillingClient();
            // Because the callback is null, the consume outcome is only logged by the listener.
            consumePurchase(billingClient, purchaseToken, null);
        } catch (JSONException e) {
            BlackLog.showLogE(TAG, "launchOrderConsume -> JSONException:" + e.toString());
        }
    }
}
