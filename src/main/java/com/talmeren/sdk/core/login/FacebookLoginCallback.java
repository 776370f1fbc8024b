/*
 * Receives the result of an interactive Facebook login for LoginPresenter. On success it sends the
 * access token to the server with the loading indicator shown. On cancel it either reports error
 * code 1003 or, if a session is still present, logs out and retries through FacebookRelaunchTask.
 */
package com.talmeren.sdk.core.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class FacebookLoginCallback implements ISDK.Callback<AccessToken> {
    /**
     * Both fields are package-private because FacebookRelaunchTask reads them to retry the login.
     */
    final LoginPresenter presenter;
    final Activity activity;

    FacebookLoginCallback(LoginPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (FacebookApi.getInstance().isLogin()) {
            // Drop the stale session and start the login again after a short delay
            FacebookApi.getInstance().logOut();
            // The retry runs on a new thread, so this callback returns at once and reports no
            // failure for this attempt.
            new Thread(new FacebookRelaunchTask(this)).start();
        } else {
            String msg = String.format("User cancels %1$s login", "Facebook");
            presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, msg));
        }

    }

    @Override
    public void onError(ErrorInfo info) {
        // The info argument is dereferenced without a check, so it must be non-null here.
        presenter.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, info.toString()));
    }

    @Override
    public void onSuccess(AccessToken result) {
        // The result must be non-null. The provider name "facebook" selects third-party login in
        // the request.
        String token = result.getToken();
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(presenter.context, "facebook", token);
        presenter.executeLoginWithLoading(request);
    }
}
