/*
 * Runs on the UI thread after DelayedDialogTask posts it. It reshows the login and process dialogs
 * for the stored Activity, obtained through their own getInstance.
 */
package com.talmeren.sdk.core.control;

import com.talmeren.sdk.core.ui.dialog.LoginDialog;
import com.talmeren.sdk.core.ui.dialog.ProcessDialog;

class ShowDialogTask implements Runnable {

    final DelayedDialogTask task;

    ShowDialogTask(DelayedDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginDialog.getInstance(task.activity).onReShow();
        ProcessDialog.getInstance(task.activity).onReShow();
    }
}
