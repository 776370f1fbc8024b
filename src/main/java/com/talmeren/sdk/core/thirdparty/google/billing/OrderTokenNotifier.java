/*
 * Hands an order token to the PayServiceNoticeListener registered on GoogleApi. Nothing is
 * forwarded when no listener is set or the token is null or empty, but both log lines are written
 * in every case.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.frame.callback.PayServiceNoticeListener;

/**
 * 发送orderToken
 *
 */
public class OrderTokenNotifier {


    public static void notifyOrderSuccess(String orderToken){
        BlackLog.showLogE("noticePayOrderToken do start()");
        PayServiceNoticeListener listener = GoogleApi.getInstance().getPayServiceNoticeListener();
        if(listener != null && !TextUtils.isEmpty(orderToken)){
            listener.onOrderSuccess(orderToken);
        }
        BlackLog.showLogE("eventPayPurchaseToken do stop()");
    }
}
