/*
 * Replays failed report requests saved in FailedRequestStore, on the thread started by
 * LogReportControl.resendFailedRequests. Each saved row is posted again, then deleted on a
 * non-null response or passed to updateFrequency on a null one.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.data.db.FailedRequestStore;
import com.talmeren.sdk.core.util.HttpRequester;

import java.util.HashMap;

/**
 * 重新发送之前发送失败的上传日志请求
 */
final class ResendRunnable implements Runnable {

	final Context context;

	ResendRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		FailedRequestStore store = new FailedRequestStore(context);
		for (HashMap<String, String> logRequest : store.loadAll()) {
			String id = logRequest.get("_id");
			String requestUrl = logRequest.get("request_url");
			String encodedRequestParams = logRequest.get("re_encoded_request_params");
			String frequency = logRequest.get("frequency");

			int i_id;
			// Rows with no id are skipped, since both update and delete need it.
			if (TextUtils.isEmpty(id)) {
				continue;
			}

			try {
				i_id = Integer.parseInt(id);
				// An empty frequency counts as 0, and "3" becomes 3. A non-numeric id or frequency
				// throws, is logged below, and leaves the row as saved.
				int i_frequency = (TextUtils.isEmpty(frequency) ? 0 : Integer.parseInt(frequency));
				String response = HttpRequester.post(requestUrl,
						encodedRequestParams);
				if (response == null) {
					// failed
					boolean isUpdate = store.updateFrequency(i_id, i_frequency);
					BlackLog.showLogI("LogReportControl", "update -> " + isUpdate);
				} else {
					// succeeded
					store.deleteById(i_id);
				}

			} catch (Exception e) {
				BlackLog.showLogW(e.toString());
			}

		}
		store.close();
	}
}
