/*
 * When run, steps the web dialog's WebView back one entry in its history.
 */
package com.talmeren.sdk.core.ui.dialog;

class GoBackRunnable implements Runnable {
    final WebDialog.JSInterface jsInterface;

    GoBackRunnable(WebDialog.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    public void run() {
        this.jsInterface.jsWebView.goBack();
    }
}
