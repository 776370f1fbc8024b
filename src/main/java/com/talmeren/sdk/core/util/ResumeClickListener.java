/*
 * Whenever the attached view is clicked, resumes the current snackbar through the
 * SnackbarManager.Controller singleton, whichever view was clicked.
 */
package com.talmeren.sdk.core.util;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final SnackbarHelper snackbarHelper;

    ResumeClickListener(SnackbarHelper snackbarHelper) {
        this.snackbarHelper = snackbarHelper;
    }

    @Override
    public void onClick(View v) {
        SnackbarManager.Controller.getInstance().resumeCurrentSnackbar();
    }
}
