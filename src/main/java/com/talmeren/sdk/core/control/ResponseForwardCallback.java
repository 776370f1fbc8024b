/*
 * Turns a raw response string into a PayOrderResponse for the wrapped callback. Empty text becomes
 * NETWORK_RESPONSE_NULL_INFO, and a body that BaseEntity.Response marks unsuccessful becomes its
 * error. A successful body is passed on as a PayOrderResponse. Cancel and error pass straight
 * through, and a null wrapped callback makes every outcome a no-op.
 */
package com.talmeren.sdk.core.control;

import android.text.TextUtils;

import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.PaymentApi.PayOrderResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class ResponseForwardCallback implements ISDK.Callback<String> {

    final ISDK.Callback callback;

    ResponseForwardCallback(ISDK.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if(callback != null){
            callback.onCancel();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if(callback != null){
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(String data) {
        // 判断是否是空
        if (TextUtils.isEmpty(data)) {
            if(callback != null){
                callback.onError(ErrorCodes.NETWORK_RESPONSE_NULL_INFO);
            }
            return;
        }

        // The text is parsed twice: once generically, only to read success and error, and again as
        // a PayOrderResponse for the caller.
        BaseEntity.Response response = new BaseEntity.Response(data);
        if (response.isSuccess()) {
            if(callback != null){
                callback.onSuccess(new PayOrderResponse(data));
            }
        } else {
            if(callback != null){
                callback.onError(response.getError());
            }
        }
    }
}
