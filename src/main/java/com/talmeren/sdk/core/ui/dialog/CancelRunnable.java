package com.talmeren.sdk.core.ui.dialog;

/**
 * Reports the cancel to the callback first and only then closes the web dialog, so the callback
 * fires even when the dialog is already gone.
 */
class CancelRunnable implements Runnable {
    final WebDialog.JSInterface jsInterface;

    CancelRunnable(WebDialog.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    public void run() {
        if (this.jsInterface.webDialog.callback != null) {
            this.jsInterface.webDialog.callback.onCancel();
        }
        if (this.jsInterface.webDialog.isShowing()) {
            this.jsInterface.webDialog.dismiss();
        }
    }
}
