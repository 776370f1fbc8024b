/*
 * Turns game order data into an IabOrderInfo and sends it down one of two payment paths. startPay
 * checks the logged-in user and the role level, fills the order, then scans RefillOrderHelper's
 * unconsumed purchases. A purchase with the same productId sends the order through
 * requestPayAfterCheck and requestPayment as a PayRequest. Any other order goes through
 * startWebPay as a WebPayRequest, and both paths run on RequestControl with a loading view. The
 * static listener set by setSubmitCpTradeSnListener is shared by buildTradeInfo, which asks it for
 * an order, and by askRedeemPromo; both log and return early until it is set.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.request.PaymentApi.PayOrderResponse;
import com.talmeren.sdk.core.request.PaymentApi.PayRequest;
import com.talmeren.sdk.core.request.PaymentApi.WebPayRequest;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.OrderInfo;

import java.util.List;

public class PayControl {

    /**
     * Set only through setSubmitCpTradeSnListener and null until then; buildTradeInfo and
     * askRedeemPromo check it before doing anything else.
     */
    private static ISDK.SubmitCpTradeSnListener submitCpTradeSnListener;

    /**
     * Asks the listener for the order matching requestSn, then copies its fields plus the
     * logged-in user id into a new IabOrderInfo. It returns null after logging in three cases: no
     * listener, a null or incomplete order, or no user id, so callers must handle null.
     */
    static IabOrderInfo buildTradeInfo(String requestSn) {
        if (submitCpTradeSnListener == null) {
            BlackLog.showLogE("submitCpTradeSn() ->  SubmitCpTradeSnListener == null");
            return null;
        }
        final OrderInfo orderInfo = submitCpTradeSnListener.submitRequestSync(requestSn);
        if (orderInfo == null || orderInfo.isIncomplete()) {
            BlackLog.showLogE("submitCpTradeSn() ->  orderInfo == null || orderInfo.isIncomplete()");
            return null;
        }

        // The user id comes from the login session, not from the order, so an order received while
        // nobody is logged in is rejected here.
        final String userId = UserInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            BlackLog.showLogE("submitCpTradeSn() ->  userId == null | Empty ");
            return null;
        }

        IabOrderInfo iabOrderInfo = new IabOrderInfo();
        iabOrderInfo.userId = userId;
        iabOrderInfo.money = orderInfo.getAmount();
        iabOrderInfo.moneyType = orderInfo.getCurrencyCode();
        iabOrderInfo.gameName = orderInfo.getGameName();
        iabOrderInfo.roleId = orderInfo.getRoleId();
        iabOrderInfo.roleName = orderInfo.getRoleName();
        iabOrderInfo.roleLevel = orderInfo.getRoleLevel();
        iabOrderInfo.goodsId = orderInfo.getGoodsId();
        iabOrderInfo.goodsName = orderInfo.getGoodsName();
        iabOrderInfo.goodsDesc = orderInfo.getGoodsDesc();
        iabOrderInfo.productId = orderInfo.getProductId();
        iabOrderInfo.productName = orderInfo.getProductName();
        iabOrderInfo.productType = orderInfo.getProductType();
        iabOrderInfo.cpTradeSn = orderInfo.getCpTradeSn();
        iabOrderInfo.extData = orderInfo.getExtData();
        return iabOrderInfo;
    }


    /**
     * 访问后台获得支付链接。
     */
    private static void startWebPay(Activity activity, IabOrderInfo orderInfo, final ISDK.Callback<String> callback) {
        // The request object is built on the application context, while the activity itself is
        // still passed to requestWithLoading for the loading view.
        final WebPayRequest webPayRequest = new WebPayRequest(activity.getApplicationContext(), orderInfo);
        // The URL suffix is read before sending and handed to PayUrlCallback together with the
        // order, so the callback works with the same parameters the request was built from.
        final String requestParams = webPayRequest.getWebUrlSuffix();
        final RequestControl requestControl = RequestControl.getInstance();
        requestControl.requestWithLoading(activity, webPayRequest, new PayUrlCallback(activity, orderInfo, callback, requestParams));
    }


    static void requestPayment(Activity activity, IabOrderInfo orderInfo, final ISDK.Callback<PayOrderResponse> callback) {
        // requestWithLoading takes a String callback, so ResponseForwardCallback sits between it
        // and the caller's PayOrderResponse callback.
        final PayRequest payRequest = new PayRequest(activity, orderInfo);
        final RequestControl requestControl = RequestControl.getInstance();
        requestControl.requestWithLoading(activity, payRequest, new ResponseForwardCallback(callback));

    }

    public static void setSubmitCpTradeSnListener(ISDK.SubmitCpTradeSnListener listener) {
        // Replaces any earlier listener; passing null turns buildTradeInfo and askRedeemPromo back
        // into logged no-ops.
        submitCpTradeSnListener = listener;
    }

    /**
     * 询问是否需要补单赠送道具。
     */
    public static void askRedeemPromo(Activity activity) {
        // At most one dialog is shown per call. A null list, a missing listener, an empty list or
        // a list holding only nulls shows nothing.
        List<Purchase> promotionPurchaseList = RefillOrderHelper.getInstance().getUnconsumedPurchases();
        if (promotionPurchaseList == null) {
            BlackLog.showLogE("startAskRedeemPromo() ->  promotionPurchaseList == null");
            return;
        }

        if (submitCpTradeSnListener == null) {
            BlackLog.showLogE("startAskRedeemPromo() ->  mSubmitCpTradeSnListener == null");
            return;
        }

        int promotionPurchaseCount = promotionPurchaseList.size();
        Purchase firstPromotionPurchase = null;
        // For a list [null, A, B] the loop skips the null and stops at A, so B is not offered by
        // this call.
        for (int index = 0; index < promotionPurchaseCount; index++) {
            final Purchase purchase = promotionPurchaseList.get(index);
            if (purchase != null) {
                firstPromotionPurchase = purchase;
                break;
            }
        }

        if (firstPromotionPurchase != null) {
            final PromptDialog promptDialog = PromptDialog.getInstance(activity);
            // RedeemPromoCallback receives the same purchase that the dialog shows to the user.
            promptDialog.showWithPurchase("ask_redeem_promo", firstPromotionPurchase, new RedeemPromoCallback(activity, firstPromotionPurchase)).show();
        }
    }


    /**
     * 发起支付：存在同 productId 的未消费购买时补单，否则走网页支付。
     */
    public static void startPay(Activity activity,
                                String money, String moneyType,
                                String gameName,
                                String roleId, String roleName, String roleLevel,
                                String goodsId, String goodsName, String goodsDesc,
                                String productId, String productName, String productType,
                                String cpTradeSn, String extData, final ISDK.Callback<String> callback) {

        // Both checks run before any order is built and report through callback.onError, so no
        // request is sent for a missing user or a bad level.
        final String userId = UserInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            BlackLog.showLogE("startPay() ->  userId == null | Empty ");
            callback.onError(ErrorCodes.EMPTY_USER_ID_INFO);
            return;
        }

        // roleLevel must be a decimal integer. "0" or "-2" gives PAYER_LEVEL_INVALID_INFO, while
        // null or "abc" makes parseInt throw NumberFormatException to the caller instead of
        // reaching the callback.
        final int iRoleLevel = Integer.parseInt(roleLevel);
        if (iRoleLevel <= 0) {
            BlackLog.showLogE("startPay() ->  roleLevel <= 0");
            callback.onError(ErrorCodes.PAYER_LEVEL_INVALID_INFO);
            return;
        }

        final IabOrderInfo orderInfo = new IabOrderInfo();

        orderInfo.userId = userId;
        orderInfo.money = money;
        orderInfo.moneyType = moneyType;
        orderInfo.gameName = gameName;

        orderInfo.roleId = roleId;
        orderInfo.roleName = roleName;
        // The original string is stored, not the parsed value, so "07" is sent as "07".
        orderInfo.roleLevel = roleLevel;
        orderInfo.goodsId = goodsId;
        orderInfo.goodsName = goodsName;
        orderInfo.goodsDesc = goodsDesc;
        orderInfo.productId = productId;
        orderInfo.productName = productName;
        orderInfo.productType = productType;
        orderInfo.cpTradeSn = cpTradeSn;
        // A null or empty extData is normalised to "", so the order never carries null in that
        // field.
        if (TextUtils.isEmpty(extData)) {
            extData = "";
        }
        orderInfo.extData = extData;

        // Default.
        boolean isVPayment = false;

        // Matching is by productId only. With unconsumed purchases for "gem_10" and "gem_50" and
        // an order for "gem_50", the loop stops at the second and the order takes the refill path;
        // no match, or a null list, leads to a web payment.
        final List<Purchase> purchaseList = RefillOrderHelper.getInstance().getUnconsumedPurchases();
        if (purchaseList != null) {
            int purchaseCount = purchaseList.size();
            for (int pIndex = 0; pIndex < purchaseCount; pIndex++) {
                final Purchase purchase = purchaseList.get(pIndex);
                if (purchase == null) {
                    continue;
                }
                // 如果productId相等，就进行补单
                if (orderInfo.productId.equals(purchase.getProductId())) {
                    isVPayment = true;
                    break;
                }
            }
        }

        // 需要进行补单操作。
        if (isVPayment) {
            // The refill path returns here, so startWebPay runs only when no matching purchase was
            // found.
            requestPayAfterCheck(activity, orderInfo, callback);
            return;
        }

        startWebPay(activity, orderInfo, callback);
    }

    /**
     * 补单。
     */
    public static void requestPayAfterCheck(Activity activity, final IabOrderInfo orderInfo,
                                            final ISDK.Callback<String> callback) {

        String message;

        // Public and callable with any order, so the user id is checked again here. An empty one
        // ends with ErrorInfo code 0 and a localized message, and no request is sent.
        if (TextUtils.isEmpty(orderInfo.userId)) {
            message = activity.getResources().getString(R.string.vsdk_user_id_incorrect_error);
            callback.onError(new ErrorInfo(0, message));
            return;
        }

        // GoogleOrderCallback receives the caller's callback, the activity and the order, and
        // handles the PayOrderResponse that requestPayment delivers.
        requestPayment(activity, orderInfo, new GoogleOrderCallback(callback, activity, orderInfo));
    }

}
