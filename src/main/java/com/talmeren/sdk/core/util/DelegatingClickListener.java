/*
 * Forwards every click to the wrapped listener unchanged, and keeps the SnackbarHelper it was
 * created with as a field.
 */
package com.talmeren.sdk.core.util;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final SnackbarHelper snackbarHelper;
    final View.OnClickListener listener;

    DelegatingClickListener(SnackbarHelper snackbarHelper, View.OnClickListener listener) {
        this.snackbarHelper = snackbarHelper;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
