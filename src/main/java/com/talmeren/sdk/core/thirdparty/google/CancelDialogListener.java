/*
 * Shows a toast with the Play Services out-of-date error's state and message on the stored
 * activity when the user cancels the error dialog that GoogleApi.checkPlayServices displays.
 */
package com.talmeren.sdk.core.thirdparty.google;

import android.app.Activity;
import android.content.DialogInterface;

import com.black.tools.log.CustomLog;
import com.talmeren.sdk.core.common.ErrorCodes;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final GoogleApi googleApi;
    final Activity activity;

    CancelDialogListener(GoogleApi googleApi, Activity activity) {
        this.googleApi = googleApi;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Same state-and-message text that checkPlayServices toasts for other failing codes, so a
        // cancelled dialog ends the same way for the user.
        CustomLog.Toast(activity, ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO.getState() + " : "
                + ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO.getMsg());
    }
}
