/*
 * Receives the outcome of the media permission request made by
 * RecordScreenControl.requestPermission. A denial or cancel is reported as a record error, and a
 * grant opens the system screen-capture consent screen.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class RecordPermissionCallback implements ISDK.Callback<String> {

    final Activity activity;

    RecordPermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BlackLog.showLogE("RecordScreenControl", "RecordScreen Permission Un Authorized onCancel");
        RecordScreenControl.notifyError();
    }

    @Override
    public void onError(ErrorInfo error) {
        BlackLog.showLogE("RecordScreenControl", "RecordScreen Permission Un Authorized ");
        RecordScreenControl.notifyError();
    }

    @Override
    public void onSuccess(String result) {
        Intent captureIntent = RecordScreenControl.projectionManager.createScreenCaptureIntent();
        // The consent result returns to the host activity with REQUEST_CODE and must be passed to
        // RecordScreenControl.onActivityResult for recording to start. projectionManager is
        // non-null here because requestPermission checks it before creating this callback.
        activity.startActivityForResult(captureIntent, RecordScreenControl.REQUEST_CODE);
    }
}
