/*
 * Finishes the given activity as soon as its snackbar is dismissed, for any dismiss reason, after
 * the base callback has run.
 */
package com.talmeren.sdk.core.util;

import android.app.Activity;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

final class SnackbarDismissCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    final Activity activity;

    SnackbarDismissCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        activity.finish();
    }
}
