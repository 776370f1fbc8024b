/*
 * Holds every argument of a payment request until a permission check answers, then starts the
 * payment with them. When the check succeeds, all captured values and the caller's callback go to
 * PayControl.startPay, which then handles the payment outcome. Cancel is forwarded as is, and an
 * error is logged before being forwarded. A null callback makes cancel and error silent.
 */
package com.talmeren.sdk.core;

import android.app.Activity;

import com.talmeren.sdk.core.control.PayControl;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class PayPermissionCallback implements ISDK.Callback<String> {

    final Core core;
    final Activity activity;
    final String money;
    final String moneyType;
    final String gameName;
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String goodsId;
    final String goodsName;
    final String goodsDesc;
    final String productId;
    final String productName;
    final String cpTradeSn;
    final String extData;
    final ISDK.Callback callback;


    /**
     * Values are stored as given, with no checks, and stay unchanged until onSuccess uses them.
     */
    PayPermissionCallback(Core core, Activity activity, String money, String moneyType, String gameName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String extData, ISDK.Callback callback) {
        this.core = core;
        this.activity = activity;
        this.money = money;
        this.moneyType = moneyType;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.cpTradeSn = cpTradeSn;
        this.extData = extData;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if (callback!=null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Core.CoreLog.logError("Pay Permission Un Authorized ");
        if (callback!=null) {
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(String t) {
        // The fixed string "inapp" is passed between productName and cpTradeSn; no captured field
        // supplies that value.
        PayControl.startPay(activity, money, moneyType, gameName, roleId, roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, "inapp", cpTradeSn, extData, callback);
    }
}
