/*
 * Handles the order-creation reply during promo-code redemption. Cancel and error are only logged
 * and nothing is reported further. For a non-empty order id and an "inapp" product, it saves the
 * money under the order's key and passes the purchase held by the RedeemPromoCallback to
 * PurchaseHelper with the shared billing client. Other product types stop without further action.
 */
package com.talmeren.sdk.core.control;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.PayOrderResponse;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.thirdparty.google.billing.PurchaseHelper;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class RedeemOrderCallback implements ISDK.Callback<PayOrderResponse> {

    final RedeemPromoTask redeemTask;
    final IabOrderInfo iabOrderInfo;

    RedeemOrderCallback(RedeemPromoTask redeemTask, IabOrderInfo iabOrderInfo) {
        this.redeemTask = redeemTask;
        this.iabOrderInfo = iabOrderInfo;
    }

    @Override
    public void onCancel() {
        BlackLog.showLogE("Redeem Promo submitGoogleIabOrder onCancel");
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        BlackLog.showLogE("Redeem Promo submitGoogleIabOrder onError -> " + errorInfo.toString());
    }

    @Override
    public void onSuccess(PayOrderResponse data) {
        // Without an order id there is nothing to record or report, so redemption ends here after
        // logging.
        if(TextUtils.isEmpty(data.getOrder())){
            BlackLog.showLogE("Redeem Promo submitGoogleIabOrder onSuccess -> TextUtils.isEmpty(data.getOrder()");
            return;
        }

        // productType must be non-null because equals is called on it.
        if (iabOrderInfo.productType.equals("inapp")) {
            iabOrderInfo.orderId = data.getOrder();
            // As in the normal purchase flow, the id is set before the key "Sdk_Trade_Sn:" plus
            // the id is built.
            UnlockConfigPrefs.putString(redeemTask.promoCallback.act, "Sdk_Trade_Sn:" + iabOrderInfo.orderId, iabOrderInfo.money);
            BillingClient client = RefillOrderHelper.getInstance().getBillingClient();
            // The activity and purchase are reached through the task's RedeemPromoCallback.
            PurchaseHelper.notifyCurrentInAppPurchase(redeemTask.promoCallback.act, null, client, redeemTask.promoCallback.purchase, iabOrderInfo);
        }
    }
}
