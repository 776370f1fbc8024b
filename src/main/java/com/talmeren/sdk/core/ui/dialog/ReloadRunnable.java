/*
 * When run, loads the web dialog's url field into its WebView again, reading the field at run
 * time.
 */
package com.talmeren.sdk.core.ui.dialog;

class ReloadRunnable implements Runnable {
    final WebDialog.JSInterface jsInterface;

    ReloadRunnable(WebDialog.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    public void run() {
        this.jsInterface.jsWebView.loadUrl(this.jsInterface.webDialog.url);
    }
}
