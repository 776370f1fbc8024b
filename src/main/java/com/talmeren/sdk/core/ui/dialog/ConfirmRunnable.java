package com.talmeren.sdk.core.ui.dialog;

import android.app.AlertDialog;
import android.webkit.JsResult;

/**
 * Shows a page's JavaScript confirm natively, titled with the page URL. The positive button
 * confirms the JsResult; the negative button, back or an outside touch cancels it.
 */
class ConfirmRunnable implements Runnable {
    final WebDialog.DialogChromeClient chromeClient;
    final String message;
    final JsResult result;
    final String url;

    ConfirmRunnable(WebDialog.DialogChromeClient dialogChromeClient, String url, String message, JsResult jsResult) {
        this.chromeClient = dialogChromeClient;
        this.url = url;
        this.message = message;
        this.result = jsResult;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.chromeClient.webDialog.activity);
        builder.setTitle("Confirm from \"" + this.url + "\":");
        builder.setMessage(this.message);
        builder.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this));
        builder.setOnCancelListener(new ConfirmCancelListener(this));
        builder.create().show();
    }
}
