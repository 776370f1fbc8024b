/*
 * Receives the Firebase push token requested by LogReportControl.reportPushToken and passes it to
 * reportFirebaseUserId, which sends it with the stored user id. Errors and cancels are only
 * logged, so no token is reported in those cases.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class FirebasePushCallback implements ISDK.Callback<String> {

	final Context context;

	FirebasePushCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String pushToken) {
		LogReportControl.reportFirebaseUserId(context, pushToken);
		BlackLog.showLogI("LogReportControl", "reportFirebasePush onSuccess pushToken = " + pushToken);
	}

	@Override
	public void onError(ErrorInfo error) {
		BlackLog.showLogE("LogReportControl", "reportFirebasePush onError");
	}

	@Override
	public void onCancel() {
		BlackLog.showLogD("LogReportControl", "reportFirebasePush onCancel");
	}
}
