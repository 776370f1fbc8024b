/*
 * Two-value result callback: success delivers two typed models, otherwise an ErrorInfo or a
 * cancellation.
 */
package com.talmeren.sdk.frame.callback;

import com.talmeren.sdk.frame.info.ErrorInfo;

public interface Callback2<T1,T2> {
    void onSuccess(T1 model1,T2 model2);
    void onError(ErrorInfo errorInfo);
    void onCancel();
}
