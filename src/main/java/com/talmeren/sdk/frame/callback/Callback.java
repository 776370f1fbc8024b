/*
 * Generic result callback that delivers a typed model, an ErrorInfo, or a cancellation.
 */
package com.talmeren.sdk.frame.callback;

import com.talmeren.sdk.frame.info.ErrorInfo;

public interface Callback<T> {
    void onSuccess(T model);
    void onError(ErrorInfo errorInfo);
    void onCancel();
}
