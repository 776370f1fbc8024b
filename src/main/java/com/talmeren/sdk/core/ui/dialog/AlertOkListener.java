/*
 * Confirms the page's JsResult when the alert's OK button is pressed, so the page's alert() call
 * can return.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final AlertRunnable alertRunnable;

    AlertOkListener(AlertRunnable alertRunnable) {
        this.alertRunnable = alertRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.alertRunnable.result.confirm();
    }
}
