/*
 * Turns push-message payloads into SDK actions. Two entry points feed one dispatcher: one reads
 * the extras of the Intent that launched an Activity, and the other copies a string map into a
 * Bundle. dispatchMessage logs every extra, reads event_type and switches on it. Depending on the
 * event it starts a hot-fix download, consumes a Google Play purchase, forwards an order token, or
 * reports a payment and increments a stored payment counter. A missing or unknown event type is
 * logged and ignored.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.billing.ConsumeHelper;
import com.talmeren.sdk.core.thirdparty.google.billing.OrderTokenNotifier;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.frame.load.LoadHelper;

import java.util.Map;

public class CloudMessagingControl {
    public static final String TAG = "CloudMessagingControl";

    /**
     * Handles a message that launched an Activity. Any exception from dispatching is caught and
     * logged rather than thrown into the Activity, and the web-dialog flag is passed as false.
     */
    public static void parseMessagesFromIntent(Activity activity) {
        BlackLog.showLogD(TAG, "cloudMessagesParsing called 1");

        if (activity == null || activity.getIntent() == null) {
            BlackLog.showLogE(TAG, "Extras is NULL");
            return;
        }

        Bundle extras = activity.getIntent().getExtras();
        // Checking event_type here lets an ordinary launch that carries no message payload return
        // before dispatch.
        if (extras == null || !extras.containsKey(MessageKeys.EVENT_TYPE)) {
            BlackLog.showLogE(TAG, MessageKeys.EVENT_TYPE + " not exist");
            return;
        }

        try {
            dispatchMessage(activity, extras, false);
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "cloudMessagesParsing Exception: " + e.toString());
        }
    }


    /**
     * Unlike the Intent path, this path lets exceptions from dispatch reach the caller. Each map
     * entry becomes a string extra, so every value reaches dispatchMessage as a String. A null or
     * empty map returns early.
     */
    public static void parseMessages(Context ctx, Map<String, String> data) throws Exception {
        BlackLog.showLogD(TAG, "cloudMessagesParsing called 2");

        if (ctx == null) {
            BlackLog.showLogE(TAG, "ctx == null");
            return;
        }

        if (data == null) {
            BlackLog.showLogE(TAG, "data == null");
            return;
        }

        if (data.size() <= 0) {
            BlackLog.showLogE(TAG, "data.size() <= 0");
            return;
        }

        Bundle extras = new Bundle();
        for (String key : data.keySet()) {
            extras.putString(key, data.get(key));
        }

        dispatchMessage(ctx, extras, true);
    }

    /**
     * The branches read their keys with getString, so they expect string values. The logging loop
     * uses extras.get and accepts any type.
     */
    public static void dispatchMessage(Context context, Bundle extras, boolean openWebDialog) throws Exception {

        if (extras == null || extras.size() <= 0) {
            return;
        }

        for (String key : extras.keySet()) {
            BlackLog.showLogI(TAG, "dealMessage extras -> " + key + " : " + extras.get(key));
        }

        if (!extras.containsKey(MessageKeys.EVENT_TYPE)) {
            BlackLog.showLogE(TAG, "dealMessage containsKey not exist : (" + MessageKeys.EVENT_TYPE + ")");
            return;
        }

        // The empty-string default covers a missing key or a null value, so the switch gets a
        // non-null string instead of throwing, and that case falls to the default branch.
        String event = extras.getString(MessageKeys.EVENT_TYPE, "");
        BlackLog.showLogI(TAG, "dealMessage Event -> " + event);

        switch (event) {
            case EventTypes.StartHotFixDown:
                LoadHelper.getInstance().startDown(context);
                break;
            case EventTypes.ConsumeGoogleProducts:
                try {
                    // The pending order is resubmitted before consuming, and the consume call
                    // reuses the billing client held by RefillOrderHelper. A missing purchase
                    // token is passed on as null. Any failure in this branch is logged, and the
                    // method still returns normally.
                    RefillOrderHelper.getInstance().resubmitOrder(context);

                    String purchaseToken = extras.getString(MessageKeys.PURCHASE_TOKEN);
                    BlackLog.showLogD(TAG, "dealMessaging -> purchaseToken:" + purchaseToken);

                    ConsumeHelper.consumePurchase(RefillOrderHelper.getInstance().getBillingClient(), purchaseToken,
                            null);
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "dealMessaging Event ConsumeGoogleProducts -> " + e.toString());
                }
                break;

            case EventTypes.PayOrderToken:
                // The token is read under the literal key order_token, which has no entry in
                // MessageKeys.
                String orderToken = extras.getString("order_token");
                OrderTokenNotifier.notifyOrderSuccess(orderToken);
                break;

            case EventTypes.NumberOfSuccessfulPayment:
                String orderSn = extras.getString(MessageKeys.ORDER_SN);
                BlackLog.showLogD(TAG, "dealMessaging -> orderSn:" + orderSn);

                // 触发支付成功事件
                EventControl.reportNumberOfSuccessfulPayment(context, orderSn);

                // 记录成功支付次数
                int successfulPaymentNumber = UnlockConfigPrefs.getInt(context, "Successful_Payment_Number",
                        0);
                // This is a read-increment-write on UnlockConfigPrefs with a default of 0. The
                // first payment message stores 1, and a stored 2 becomes 3.
                ++successfulPaymentNumber;
                BlackLog.showLogD(TAG, "successfulPaymentNumber -> " + successfulPaymentNumber);
                UnlockConfigPrefs.putInt(context, "Successful_Payment_Number",
                        successfulPaymentNumber);
                break;
            default:
                BlackLog.showLogE(TAG, "dealMessaging Event no exist");
                break;
        }
    }

    /**
     * Keys read from the message extras; their values come from the sender's payload.
     */
    private interface MessageKeys {
        String EVENT_TYPE = "event_type";
        String MSG_TITLE = "msg_title";
        String MSG_CONTENT = "msg_content";
        String SHOW_TYPE = "show_type";
        String ORDER_SN = "order_sn";
        String PURCHASE_TOKEN = "purchase_token";
    }

    /**
     * Values of event_type that the switch compares against. GameNews has no case of its own and
     * lands in the default log.
     */
    private interface EventTypes {
        String GameNews = "GameNews";
        String StartHotFixDown = "StartHotFixDown";
        String ConsumeGoogleProducts = "ConsumeGoogleProducts";
        String PayOrderToken = "PayOrderToken";
        String NumberOfSuccessfulPayment = "NumberOfSuccessfulPayment";
    }

    private interface InAppShowKeys {
        String InAppToldShow = "InAppToldShow";
        String InAppImportantShow = "InAppImportantShow";
    }
}
