/*
 * Handles the reply to a request for a third-party payment page. If the reply parses as a success
 * and holds a valid URL, a ProcessDialog opens that URL for the order. Any other outcome falls
 * back to PayControl.requestPayAfterCheck with the same order and callback, so failures here are
 * not reported to the caller.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.PayUrlResponse;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.ui.dialog.ProcessDialog;
import com.talmeren.sdk.core.util.CommonUtils;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class PayUrlCallback implements ISDK.Callback<String> {
    final Activity act;
    final IabOrderInfo iabOrderInfo;
    final ISDK.Callback callback;
    final String webUrlSuffix;

    PayUrlCallback(Activity act, IabOrderInfo iabOrderInfo, ISDK.Callback callback, String webUrlSuffix) {
        this.act = act;
        this.iabOrderInfo = iabOrderInfo;
        this.callback = callback;
        this.webUrlSuffix = webUrlSuffix;
    }

    @Override
    public void onSuccess(String data) {
        // 判断是否是空
        if (TextUtils.isEmpty(data)) {
            // An empty reply counts as "no page available" and is not treated as an error.
            PayControl.requestPayAfterCheck(act, iabOrderInfo, callback);
            return;
        }

        // The suffix is passed to the parser together with the raw text, and the parser decides
        // how it shapes the URL.
        PayUrlResponse responseData = new PayUrlResponse(data, webUrlSuffix);
        if (responseData.isSuccess()) {
            String pay_url = responseData.getPayUrl();
            BlackLog.showLogD("GetThirdUrlResponseData pay_url = "+pay_url);
            // A successful reply whose URL fails CommonUtils.isUrl is handled like a failed reply.
            if (CommonUtils.isUrl(pay_url)) {
                ProcessDialog.getInstance(act).start(iabOrderInfo, pay_url, callback).show();
            } else {
                PayControl.requestPayAfterCheck(act, iabOrderInfo, callback);
            }
        } else {
            PayControl.requestPayAfterCheck(act, iabOrderInfo, callback);
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        PayControl.requestPayAfterCheck(act, iabOrderInfo, callback);
    }

    @Override
    public void onCancel() {
        PayControl.requestPayAfterCheck(act, iabOrderInfo, callback);
    }
}
