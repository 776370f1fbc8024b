/*
 * Relays a string callback's outcome unchanged to a wrapped callback: each of cancel, error and
 * success is passed on only when the wrapped callback is non-null, and is otherwise dropped.
 */
package com.talmeren.sdk.core;

import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class ForwardingCallback implements ISDK.Callback<String> {

    final Core core;
    final ISDK.Callback callback;
    ForwardingCallback(Core core, ISDK.Callback callback) {
        this.core = core;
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
        if (callback!=null) {
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(String t) {
        if (callback!=null) {
            callback.onSuccess(t);
        }
    }
}
