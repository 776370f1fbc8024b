/*
 * Adapts the raw string reply that RequestControl returns for LogReportControl.sendRequestAsync
 * into the SimpleResponse callback each report passes. That callback may be null when a report
 * wants no result.
 */
package com.talmeren.sdk.core.control;

import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class ReportResponseCallback implements ISDK.Callback<String> {

	final ISDK.Callback callback;

	ReportResponseCallback(ISDK.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String resp) {
		BaseEntity.Response response = new BaseEntity.Response(resp);
		// A reply that parses but reports failure goes to onError with the error it carries, not
		// to onSuccess.
		if (response.isSuccess()) {
			if (callback != null) {
				callback.onSuccess(new SimpleResponse(resp));
			}
		} else {
			if (callback != null) {
				callback.onError(response.getError());
			}
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		if (callback != null) {
			callback.onError(error);
		}
	}

	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
