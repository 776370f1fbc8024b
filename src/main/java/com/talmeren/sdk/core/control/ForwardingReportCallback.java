/*
 * Relays the outcome of a game event report from LogReportControl.reportGameEvent to the caller's
 * optional callback. It also queues the request for resending when the error state is -1001 or
 * -1019.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.talmeren.sdk.core.data.db.FailedRequestStore;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.core.request.StageConfig.StageRequest;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class ForwardingReportCallback implements ISDK.Callback<SimpleResponse> {

	final ISDK.Callback callback;
	final Context context;
	final StageRequest request;

	ForwardingReportCallback(ISDK.Callback callback, Context context, StageRequest request) {
		this.callback = callback;
		this.context = context;
		this.request = request;
	}

	@Override
	public void onSuccess(SimpleResponse response) {
		if (callback != null) {
			// The caller receives an empty string, not the server response.
			callback.onSuccess("");
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		if (callback != null) {
			callback.onError(error);
		}

		if (error.getState() == -1001 || error.getState() == -1019) {
			FailedRequestStore store = new FailedRequestStore(context);
			store.save(request.getRequestUrl(), request.getResendEncodedRequestParams());
			store.close();
		}
	}

	@Override
	public void onCancel() {
		// sendRequestAsync calls onCancel when the request lacks a user id, so the caller sees
		// that case as a cancel and the request is not queued.
		if (callback != null) {
			callback.onCancel();
		}
	}
}
