/*
 * When run, loads the URL fixed at construction into the web dialog's WebView.
 */
package com.talmeren.sdk.core.ui.dialog;

class LoadUrlRunnable implements Runnable {
    final WebDialog.JSInterface jsInterface;
    final String url;

    LoadUrlRunnable(WebDialog.JSInterface jSInterface, String url) {
        this.jsInterface = jSInterface;
        this.url = url;
    }

    public void run() {
        this.jsInterface.jsWebView.loadUrl(this.url);
    }
}
