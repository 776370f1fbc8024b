/*
 * Background worker that asks the server for an order's state through OrderRequest. After a first
 * one-second delay it tries up to three times, with another one-second pause before each try. Each
 * answer goes to the callback on this worker thread. An empty body or an unsuccessful response
 * gives onError, and a successful response gives onSuccess with a SimpleResponse and ends the
 * retries.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.request.PaymentApi.OrderRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.core.util.HttpRequester;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

final class NotifyOrderThread extends Thread {
    final Activity activity;
    final IabOrderInfo iabPayData;
    final ISDK.Callback callback;

    NotifyOrderThread(Activity activity, IabOrderInfo iabPayData, ISDK.Callback callback) {
        this.activity = activity;
        this.iabPayData = iabPayData;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean haveNotify = false;
        // Example: fail, fail, success gives two onError calls and then one onSuccess; three
        // failures give three onError calls, and then the thread ends.
        int failTime = 3;
        do{
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String result = HttpRequester.execute(new OrderRequest(
                    activity,
                    this.iabPayData.orderId,
                    this.iabPayData.userId));
            // A null or empty body counts as a failed attempt.
            if (TextUtils.isEmpty(result)) {
                this.callback.onError(ErrorCodes.NETWORK_RESPONSE_NULL_INFO);
            } else {
                BaseEntity.Response response = new BaseEntity.Response(result);
                if (response.isSuccess()) {
                    haveNotify = true;
                    this.callback.onSuccess(new SimpleResponse(result));
                } else {
                    this.callback.onError(response.getError());
                }
            }
            if(haveNotify){
                break;
            }
            failTime--;
        }while(failTime > 0);
    }
}
