/*
 * Receives the server outcome of an ad event report sent by LogReportControl.reportAdEvent. When
 * the error state is -1001 or -1019, it writes the request URL and its resend parameters to
 * FailedRequestStore so ResendRunnable can post them later.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.talmeren.sdk.core.data.db.FailedRequestStore;
import com.talmeren.sdk.core.request.AdEventConfig.AdEventRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class AdEventCallback implements ISDK.Callback<SimpleResponse> {

	final Context context; // 上下文
	final AdEventRequest request; // 广告事件请求对象

	AdEventCallback(Context context, AdEventRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void onSuccess(SimpleResponse response) {
	}

	@Override
	public void onError(ErrorInfo error) {
		// Any other error state, and every success or cancel, leaves nothing stored, so the event
		// is dropped.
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
