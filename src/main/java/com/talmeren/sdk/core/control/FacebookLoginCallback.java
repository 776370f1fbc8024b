/*
 * Turns a Facebook sign-in result into the SDK login. A token starts a "facebook" LoginRequest on
 * the login task, while a cancel or an error ends the task through onModelFail with CODE_1003.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;

import com.facebook.AccessToken;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi.LoginRequest;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class FacebookLoginCallback implements ISDK.Callback<AccessToken> {

	final LoginControl.LoginTask loginTask; // 登录的异步任务
	final Activity activity; // 上下文

	FacebookLoginCallback(LoginControl.LoginTask loginTask, Activity activity) {
		this.loginTask = loginTask;
		this.activity = activity;
	}

	@Override
	public void onSuccess(AccessToken accessToken) {
		// A null access token is sent as an empty token string rather than failing here.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		LoginRequest request = new LoginRequest(activity, "facebook", token);
		loginTask.executeLogin(request);
	}

	@Override
	public void onCancel() {
		// Fills the shared cancel message format with the provider name "Facebook".
		String error = String.format(LoginControl.USER_CANCEL_MSG_FORMAT, "Facebook");
		loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, error));
	}

	@Override
	public void onError(ErrorInfo error) {
		loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, error.toString()));
	}
}
