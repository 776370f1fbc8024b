package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ProcessDialog processDialog;

    DialogKeyListener(ProcessDialog processDialog) {
        this.processDialog = processDialog;
    }

    // Cancels the callback on the first back key event
    @Override
    public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (processDialog.callback != null) {
                processDialog.callback.onCancel();
            }
        }
        // Returning false lets the dialog's default back handling run after onCancel. Because of
        // the repeat-count check, a held key cancels only once.
        return false;
    }
}
