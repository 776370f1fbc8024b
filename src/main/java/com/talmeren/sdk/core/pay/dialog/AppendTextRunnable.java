/*
 * Rebuilds the loading label on the UI thread from the layout's base text plus the dot suffix it
 * was given.
 */
package com.talmeren.sdk.core.pay.dialog;

class AppendTextRunnable implements Runnable {

    final LoadingDotsRunnable loadingDotsRunnable;
    final String text;

    AppendTextRunnable(LoadingDotsRunnable loadingDotsRunnable, String text) {
        this.loadingDotsRunnable = loadingDotsRunnable;
        this.text = text;
    }

    @Override
    public void run() {
        // Replaces the whole text rather than appending, so after "..." the next update shows only
        // one dot again.
        loadingDotsRunnable.quickLoginLayout.loadingTextView.setText(loadingDotsRunnable.quickLoginLayout.loadingText + text);
    }
}
