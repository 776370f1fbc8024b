/*
 * Handles a silent Facebook login started by autoLoginFacebook. Every outcome is reported with
 * code 1003, and a success starts a server login without showing the loading indicator.
 */
package com.talmeren.sdk.core.login;

import com.facebook.AccessToken;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class FacebookQuickLoginCallback implements ISDK.Callback<AccessToken> {
    final LoginPresenter presenter;

    FacebookQuickLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Unlike the interactive callback, a cancel never triggers a logout or a retry.
     */
    @Override
    public void onCancel() {
        String msg = String.format("User cancels %1$s login", "Facebook");
        presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, msg));
    }

    @Override
    public void onError(ErrorInfo info) {
        presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, info.toString()));
    }

    @Override
    public void onSuccess(AccessToken result) {
        // A null result becomes an empty token instead of throwing.
        String token = result != null ? result.getToken() : "";
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(presenter.context, "facebook", token);
        presenter.executeLogin(request, false);
    }
}
