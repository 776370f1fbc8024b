/*
 * Shows a page's JavaScript alert as a native dialog, titled with the page URL and built on the
 * web dialog's activity, with a single OK button.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.AlertDialog;
import android.webkit.JsResult;

class AlertRunnable implements Runnable {
    final WebDialog.DialogChromeClient chromeClient;
    final String message;
    final JsResult result;
    final String url;

    AlertRunnable(WebDialog.DialogChromeClient dialogChromeClient, String url, String message, JsResult jsResult) {
        this.chromeClient = dialogChromeClient;
        this.url = url;
        this.message = message;
        this.result = jsResult;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.chromeClient.webDialog.activity);
        builder.setTitle("Alert from \"" + this.url + "\" :");
        builder.setMessage(this.message);
        builder.setPositiveButton(android.R.string.ok, new AlertOkListener(this));
        // The dialog cannot be cancelled, so back or an outside touch cannot close it; OK is the
        // only way out, and it always answers the JsResult.
        builder.setCancelable(false);
        builder.create().show();
    }
}
