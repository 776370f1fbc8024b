/*
 * Records Google in-app purchases locally and passes them on for server notification.
 * recordMissedOrder is the shared step: it writes a summary of the purchase to an order file and,
 * when the order is not yet in the pay-result database, stores a PurchaseRequest built from it.
 * notifyUnconsumedPurchase and notifyCurrentInAppPurchase both return early unless the product
 * type is "inapp", then call recordMissedOrder. The first then flushes pending orders and starts a
 * consume whose callback carries the purchase on. The second starts a PurchaseNoticeThread for the
 * returned request, or reports an error when there is none.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.control.SdCardFileHelper;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;

public class PurchaseHelper {
    private static final String TAG = "IabPurchaseHelper";

    /**
     * Starts a {@link NotifyOrderThread} for the order.
     *
     * @param activity
     * @param orderInfo
     */
    static void startOrderTask(Activity activity, IabOrderInfo orderInfo, ISDK.Callback<SimpleResponse> callback) {
        // The thread is started and no reference to it is kept, so this method returns at once and
        // the caller cannot join or cancel it.
        NotifyOrderThread notifyOrderThread = new NotifyOrderThread(activity, orderInfo, callback);
        notifyOrderThread.start();
    }

    /**
     * Saves the purchase to the order file and, if the order is not in the db yet, inserts it.
     *
     * @param context
     * @param purchase
     * @param payResultDb
     * @param platformOrderId
     * @return the request for the missed order, or null
     */
    static PurchaseRequest recordMissedOrder(Context context, Purchase purchase, PayResultDb payResultDb, String platformOrderId) {
        BlackLog.showLogD("insertOrderOffToDB() is called -> platformOrderId:" + platformOrderId);
        //data check
        if (purchase == null) {
            // A null purchase yields null, which notifyCurrentInAppPurchase reports as an
            // empty-order error.
            return null;
        }

        BlackLog.showLogD("insertOrderOffToDB purchase -> " + purchase.toString());

        //params
        String orderId = purchase.a();
        String googOrderId = purchase.b();
        String productId = purchase.h();
        String receipt = purchase.c();
        String signature = purchase.g();
        // There are two branches. When orderId is set, the purchase is filed under it and checked
        // against the db. Otherwise, only if googOrderId is empty while productId and the caller's
        // platformOrderId are both set, it is filed under platformOrderId. Any other combination
        // falls through to null.
        if (!TextUtils.isEmpty(orderId)) {
            String orderContent = "G-OrderId = " + googOrderId + " G-ProductId = " + productId;
            SdCardFileHelper.saveGoogleOrder(context, orderId, orderContent);
            BlackLog.showLogD("insertOrderOffToDB orderContent -> " + orderContent);

            //check order id exists in db
            if (payResultDb == null) {
                // Callers in this file pass null, so each of their calls opens its own
                // PayResultDb; the refill loop passes one shared instance instead.
                payResultDb = new PayResultDb(context);
            }

            // An order already in the db returns null, so the same purchase is not inserted twice,
            // and notifyCurrentInAppPurchase then reports GOOGLE_ORDER_EMPTY_INFO just as for
            // missing data.
            boolean isOrderExists = payResultDb.hasOrder(orderId);
            if (!isOrderExists) {
                BlackLog.showLogD("insertOrderOffToDB order = " + orderId + " is missed, so notify OffOrder To SDK Server");
                PurchaseRequest request = new PurchaseRequest(context, orderId, receipt, signature);
                try {
                    payResultDb.insertResult(request);
                } catch (Exception x) {
                    // A failed insert is reported with state -6006, and the request is still
                    // returned after the report.
                    OrderNotifier.sendOrderState(context, request, -6006, "DB InsertNewPayResult Exception");
                }
                return request;
            }
        } else if (TextUtils.isEmpty(googOrderId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(platformOrderId)) {
            String orderContent = "G-OrderId = " + googOrderId + " G-ProductId = " + productId;
            SdCardFileHelper.saveGoogleOrder(context, platformOrderId, orderContent);
            BlackLog.showLogD("insertOrderOffToDB orderContent -> " + orderContent);
            // This request is built under platformOrderId and is never written to the db, nor is
            // any db lookup done for it.
            return new PurchaseRequest(context, platformOrderId, receipt, signature);
        }

        return null;
    }

    /**
     * notify unconsumed purchase
     *
     * @param activity
     * @param iabHelper
     * @param billingClient
     * @param purchase
     * @param billingType
     * @param orderId
     */
    static void notifyUnconsumedPurchase(Activity activity, GooglePayHelper iabHelper, BillingClient billingClient, Purchase purchase, String billingType, String orderId) {
        //subscription can not consume
        if (!"inapp".equals(billingType)) {
            // Any billing type other than "inapp" returns before anything is recorded or consumed.
            return;
        }
        BlackLog.showLogD("notifyNoConsumePurchaseToSdkServer() is called");

        Context applicationContext = activity.getApplicationContext();
        // With an empty platformOrderId the fallback branch in recordMissedOrder cannot apply, so
        // only purchases carrying their own orderId are filed here; the returned request is
        // ignored.
        recordMissedOrder(applicationContext, purchase, null, "");
        // send pending orders
        PendingOrdersSender.sendPending(applicationContext);
        // Recording and the pending flush happen before the consume is started, so the order is
        // already on file when consumption begins.
        String purchaseToken = purchase.f();
        BlackLog.showLogD("notifyNoConsumePurchaseToSdkServer() purchaseToken -> " + purchaseToken);

        //consume first
        ConsumeHelper.consumePurchase(billingClient, purchaseToken, new BuyInappConsumeCallback(iabHelper, activity, purchase, billingType, orderId));
    }

    /**
     * notify current in app purchase
     *
     * @param activity
     * @param iabHelper
     * @param billingClient
     * @param purchase
     * @param orderInfo
     */
    public static void notifyCurrentInAppPurchase(Activity activity, GooglePayHelper iabHelper, BillingClient billingClient, Purchase purchase, IabOrderInfo orderInfo) {
        //subscription can not consume
        if (!"inapp".equals(orderInfo.productType)) {
            // orderInfo must be non-null, since its productType is read before anything else.
            return;
        }

        Context applicationContext = activity.getApplicationContext();
        BlackLog.showLogD("notifyCurrentInAppPurchaseToSdkServer() is called");

        // send cur order
        PurchaseRequest request = recordMissedOrder(applicationContext, purchase, null, orderInfo.orderId);

        // Null covers a null purchase, missing ids, or an order already in the db. The UI error is
        // skipped when iabHelper is null.
        if (request == null) {
            if (iabHelper != null) {
                iabHelper.runErrorOnUiThread(activity, ErrorCodes.GOOGLE_ORDER_EMPTY_INFO);
            }
            return;
        }

        //call api
        PurchaseNoticeThread thread = new PurchaseNoticeThread(activity, billingClient, purchase, request,
                orderInfo, iabHelper);
        // The thread gets the client, purchase, built request and order info; this method returns
        // without waiting for it.
        thread.start();
    }
}
