package com.talmeren.sdk.core.ui.dialog;

/**
 * Closes the web dialog, whose dismiss reports the cancel; when the dialog is already gone, the
 * cancel is reported here instead.
 */
class CancelRunnable implements Runnable {
    final WebDialog.JSInterface jsInterface;

    CancelRunnable(WebDialog.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    public void run() {
        if (!this.jsInterface.webDialog.isShowing() && this.jsInterface.webDialog.callback != null) {
            this.jsInterface.webDialog.callback.onCancel();
        }
        if (this.jsInterface.webDialog.isShowing()) {
            this.jsInterface.webDialog.dismiss();
        }
    }
}
