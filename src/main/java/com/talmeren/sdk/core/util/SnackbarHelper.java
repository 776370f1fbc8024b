/*
 * Wraps one Snackbar for SnackbarManager. SnackbarManager compares this helper's host with the
 * next request's activity and, through Controller, calls show again to restart the timeout.
 */
package com.talmeren.sdk.core.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * One snackbar shown over an activity's content. A tap on it restarts its timeout, and its
 * dismissal finishes the activity.
 */
final class SnackbarHelper {

    final Activity host;
    final Snackbar snackbar;

    SnackbarHelper(Activity host, View parent, String text, int maxLines, int durationMillis) {
        this.host = host;
        snackbar = Snackbar.make(parent, text, durationMillis);
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        // The text view is found by the design library's id. If that view is missing, or maxLines
        // is 0 or less, the default line limit stays.
        if (textView != null && maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        snackbar.getView().setOnClickListener(new ResumeClickListener(this));
        snackbar.addCallback(new SnackbarDismissCallback(host));
    }

    /**
     * Shows the snackbar; on one already shown, starts its timeout again.
     */
    void show() {
        snackbar.show();
    }
}
