package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the JsResult makes the page's confirm() return false, whether the negative button is
 * pressed or the dialog is cancelled by back or an outside touch.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final ConfirmRunnable confirmRunnable;

    ConfirmCancelListener(ConfirmRunnable confirmRunnable) {
        this.confirmRunnable = confirmRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.confirmRunnable.result.cancel();
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.confirmRunnable.result.cancel();
    }
}
