/*
 * Turns a Google sign-in result into the SDK login. The account's ID token starts a "google"
 * LoginRequest, while a cancel or an error ends the login task through onModelFail with CODE_1004.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi.LoginRequest;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class GoogleLoginCallback implements ISDK.Callback<GoogleSignInAccount> {

	final LoginControl.LoginTask loginTask; // 登录的异步任务
	final Activity activity; // 上下文

	GoogleLoginCallback(LoginControl.LoginTask loginTask, Activity activity) {
		this.loginTask = loginTask;
		this.activity = activity;
	}

	@Override
	public void onSuccess(GoogleSignInAccount account) {
		String token = account.getIdToken();
		LoginRequest request = new LoginRequest(activity, "google", token);
		loginTask.executeLogin(request);
	}

	@Override
	public void onCancel() {
		// Fills the shared cancel message format with the provider name "Google".
		String error = String.format(LoginControl.USER_CANCEL_MSG_FORMAT, "Google");
		loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, error));
	}

	@Override
	public void onError(ErrorInfo error) {
		// A null error makes no call to onModelFail, so the login task receives no failure from
		// this path.
		if (error != null) {
			loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1004, error.toString()));
		}
	}
}
