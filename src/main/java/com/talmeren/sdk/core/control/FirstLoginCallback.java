/*
 * Completes the device activation report that LogReportControl.reportActiveDevice sends only while
 * the "FirstLogin" preference is true.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.talmeren.sdk.core.data.db.FailedRequestStore;
import com.talmeren.sdk.core.request.SdkRequests.SdkInitRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class FirstLoginCallback implements ISDK.Callback<SimpleResponse> {

	final Context context; // 上下文
	final SdkInitRequest request; // SDKInit 请求对象

	FirstLoginCallback(Context context, SdkInitRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void onSuccess(SimpleResponse response) {
		// On success the flag is cleared so reportActiveDevice stops sending, and the value from
		// EventControl.getTodayStartTime() is saved under "ActiveTime". After an error or a
		// cancel, neither key changes.
		UnlockConfigPrefs.putBoolean(context, "FirstLogin", false);
		UnlockConfigPrefs.putLong(context, "ActiveTime", EventControl.getTodayStartTime());
	}

	@Override
	public void onError(ErrorInfo error) {
		// States -1001 and -1019 queue the request for ResendRunnable.
		if (error.getState() == -1001 || error.getState() == -1019) {
			// network error, save to database and try to request later
			FailedRequestStore store = new FailedRequestStore(context);
			store.save(request.getRequestUrl(), request.getResendEncodedRequestParams());
			store.close();
		}
	}

	@Override
	public void onCancel() {
		// ignored
	}
}
