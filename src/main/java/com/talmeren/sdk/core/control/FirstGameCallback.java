/*
 * Completes the first-game install report that LogReportControl.reportInitDevice sends only while
 * the "FirstGame" preference is true.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.talmeren.sdk.core.data.db.FailedRequestStore;
import com.talmeren.sdk.core.request.SdkRequests.InstallMarkerRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class FirstGameCallback implements ISDK.Callback<SimpleResponse> {

	final Context context; // 上下文
	final InstallMarkerRequest request; // InstallMarker 请求对象

	FirstGameCallback(Context context, InstallMarkerRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void onSuccess(SimpleResponse response) {
		// The flag is cleared only on success, so later reportInitDevice calls skip the request.
		// After any error or cancel the flag stays true, and the next call sends the request
		// again.
		UnlockConfigPrefs.putBoolean(context, "FirstGame", false);
	}

	@Override
	public void onError(ErrorInfo error) {
		// Only states -1001 and -1019 queue the request for ResendRunnable.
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
