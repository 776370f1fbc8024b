/*
 * Delivers a 200 response body on the main thread. A null or empty body is reported through
 * onError as NETWORK_RESPONSE_NULL_INFO, so onSuccess only ever receives non-empty text; with no
 * callback nothing happens.
 */
package com.talmeren.sdk.core.control;

import android.text.TextUtils;

import com.talmeren.sdk.core.common.ErrorCodes;

class RequestSuccessRunnable implements Runnable {

    final RequestCallback owner;
    final String responseBody;

    RequestSuccessRunnable(RequestCallback owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            if (TextUtils.isEmpty(responseBody)) {
                owner.callback.onError(ErrorCodes.NETWORK_RESPONSE_NULL_INFO);
            } else {
                owner.callback.onSuccess(responseBody);
            }
        }
    }
}
