/*
 * Handles a Facebook token result for login: success sends a "facebook" LoginRequest, an error
 * fails the login task with CODE_1003, and a cancel either retries the login or fails it. The
 * stored callback is read only by DelayedFacebookLoginRunnable for the retried login.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;

import com.facebook.AccessToken;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi.LoginRequest;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class FacebookTokenCallback implements ISDK.Callback<AccessToken> {

	final LoginControl.LoginTask loginTask; // 登录的异步任务
	final Activity activity; // 上下文
	final ISDK.Callback callback; // 登录回调

	FacebookTokenCallback(LoginControl.LoginTask loginTask, Activity activity, ISDK.Callback callback) {
		this.loginTask = loginTask;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onSuccess(AccessToken accessToken) {
		String token = accessToken.getToken();
		LoginRequest request = new LoginRequest(activity, "facebook", token);
		loginTask.executeLogin(request);
	}

	@Override
	public void onCancel() {

		// When FacebookApi still reports a logged-in session, it is logged out and a fresh login
		// starts on a new thread after a one-second wait, instead of reporting the cancel to the
		// login task.
		if (FacebookApi.getInstance().isLogin()) {
			FacebookApi.getInstance().logOut();
			new Thread(new DelayedFacebookLoginRunnable(this)).start();
		} else {
			String error = String.format(LoginControl.USER_CANCEL_MSG_FORMAT, "Facebook");
			loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, error));
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		loginTask.onModelFail(new ErrorInfo(ErrorCodes.CODE_1003, error.toString()));
	}
}
