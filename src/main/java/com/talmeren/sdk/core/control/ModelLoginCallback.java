/*
 * Parses the raw login reply into a LoginResponse and hands it to the login task. A successful
 * reply goes to onModelSuccess; a failed reply, a request error and a cancel each go to
 * onModelFail, the cancel with ErrorCodes.USER_CANCELLED_INFO.
 */
package com.talmeren.sdk.core.control;

import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi.LoginResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class ModelLoginCallback implements ISDK.Callback<String> {

	final LoginControl.LoginTask loginTask;

	ModelLoginCallback(LoginControl.LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onSuccess(String resp) {
		LoginResponse response = new LoginResponse(resp);
		if (response.isSuccess()) {
			loginTask.onModelSuccess(response);
		} else {
			loginTask.onModelFail(response.getError());
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		loginTask.onModelFail(error);
	}

	@Override
	public void onCancel() {
		loginTask.onModelFail(ErrorCodes.USER_CANCELLED_INFO);
	}
}
