/*
 * Forwards the outcome of a consume started on the main looper to a callback that may be null.
 * Code 0 passes the purchase token to onSuccess. Any other code passes an ErrorInfo whose state is
 * the response code.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.ConsumeResponseListener;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * 消耗回调
 */
final class MainConsumeListener implements ConsumeResponseListener {

    final ISDK.Callback callback;

    MainConsumeListener(ISDK.Callback callback){
        this.callback = callback;
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
        BlackLog.showLogD("IabConsumeHelper", "launchConsume onConsumeResponse -> responseCode:" + responseCode + " purchaseToken:" + purchaseToken);
        if (responseCode == 0) {
            if (callback != null) {
                callback.onSuccess(purchaseToken);
            }
        } else {
            if (callback != null) {
                // The error message is the purchase token rather than a description of the
                // failure.
                callback.onError(new ErrorInfo(responseCode, purchaseToken));
            }
        }
    }
}
