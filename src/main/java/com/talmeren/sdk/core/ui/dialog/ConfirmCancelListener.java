package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the JsResult makes the page's confirm() return false.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ConfirmRunnable confirmRunnable;

    ConfirmCancelListener(ConfirmRunnable confirmRunnable) {
        this.confirmRunnable = confirmRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.confirmRunnable.result.cancel();
    }
}
