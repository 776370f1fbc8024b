/*
 * Receives splash events: onRecoUp, onPopUp, or an ErrorInfo on failure.
 */
package com.talmeren.sdk.frame.callback;

import com.talmeren.sdk.frame.info.ErrorInfo;

public interface SplashListener {
    void onRecoUp();
    void onPopUp();
    void onError(ErrorInfo errorInfo);
}
