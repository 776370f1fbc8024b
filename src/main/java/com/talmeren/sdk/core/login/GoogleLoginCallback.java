/*
 * Receives the result of an interactive Google sign-in. It reports cancel and error as code 1004,
 * and on success it sends the account's ID token to the server with the loading indicator shown.
 */
package com.talmeren.sdk.core.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class GoogleLoginCallback implements ISDK.Callback<GoogleSignInAccount> {
    final LoginPresenter presenter;

    GoogleLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        String msg = String.format("User cancels %1$s login", "Google");
        presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, msg));
    }

    @Override
    public void onError(ErrorInfo info) {
        // A null info is ignored, so the presenter is not notified and any loading state stays as
        // it was.
        if (info != null) {
            presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, info.toString()));
        }
    }

    @Override
    public void onSuccess(GoogleSignInAccount result) {
        // The ID token is sent, not an access token, under the provider name "google". The result
        // must be non-null.
        String token = result.getIdToken();
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(presenter.context, "google", token);
        presenter.executeLoginWithLoading(request);
    }
}
