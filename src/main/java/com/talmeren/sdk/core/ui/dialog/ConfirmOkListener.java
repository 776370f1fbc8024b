/*
 * Confirms the JsResult when the confirm dialog's positive button is pressed, so the page's
 * confirm() call returns true.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final ConfirmRunnable confirmRunnable;

    ConfirmOkListener(ConfirmRunnable confirmRunnable) {
        this.confirmRunnable = confirmRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.confirmRunnable.result.confirm();
    }
}
