/*
 * Handles a silent Google sign-in started by autoLoginGoogle. Failures are reported as code 1004,
 * and a success starts a server login without the loading indicator.
 */
package com.talmeren.sdk.core.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class GoogleQuickLoginCallback implements ISDK.Callback<GoogleSignInAccount> {
    final LoginPresenter presenter;

    GoogleQuickLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        String msg = String.format("User cancels %1$s login", "Google");
        presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, msg));
    }

    @Override
    public void onError(ErrorInfo info) {
        // As in the interactive callback, a null error is dropped without notifying the presenter.
        if (info != null) {
            presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, info.toString()));
        }
    }

    @Override
    public void onSuccess(GoogleSignInAccount result) {
        String token = result.getIdToken();
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(presenter.context, "google", token);
        // Passing false skips showLoading, keeping the silent login invisible.
        presenter.executeLogin(request, false);
    }
}
