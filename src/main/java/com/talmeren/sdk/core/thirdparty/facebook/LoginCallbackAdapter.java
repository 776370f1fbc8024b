/*
 * Adapts the Facebook login SDK's three outcomes onto an ISDK.Callback. A success hands over the
 * result's access token, a cancel is passed straight through, and an error becomes an ErrorInfo
 * with one of two codes. Each outcome is logged under FacebookApi.TAG first, so a null callback
 * still leaves a log line.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import com.black.tools.log.BlackLog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class LoginCallbackAdapter implements FacebookCallback<LoginResult> {

    private final ISDK.Callback callback;

    LoginCallbackAdapter(ISDK.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        BlackLog.showLogD(FacebookApi.TAG, "FacebookCallback onSuccess() called");
        if (this.callback != null) {
            this.callback.onSuccess(loginResult.getAccessToken());
        }
    }

    @Override
    public void onCancel() {
        BlackLog.showLogW(FacebookApi.TAG, "FacebookCallback onCancel() called");
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onError(FacebookException e) {
        BlackLog.showLogE(FacebookApi.TAG, "FacebookCallback onError() called, error : " + (e != null ? e.getLocalizedMessage() : "null"));
        ErrorInfo errorInfo;
        // An error whose localized message equals FacebookApi.differentUserMessage is reported as
        // CODE_5105. Any other message falls through to CODE_5108. Both codes keep the message as
        // their text.
        if (FacebookApi.differentUserMessage.equals(e.getLocalizedMessage())) {
            errorInfo = new ErrorInfo(ErrorCodes.CODE_5105, e.getLocalizedMessage());
        } else {
            errorInfo = new ErrorInfo(ErrorCodes.CODE_5108, e.getLocalizedMessage());
        }

        if (this.callback != null) {
            this.callback.onError(errorInfo);
        }
    }
}
