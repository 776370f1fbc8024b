package com.talmeren.sdk.core.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ProcessDialog processDialog;

    DialogKeyListener(ProcessDialog processDialog) {
        this.processDialog = processDialog;
    }

    // Cancels the callback on the first back key down
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (processDialog.callback != null) {
                processDialog.callback.onCancel();
            }
        }
        // Returning false lets the dialog's default back handling run after onCancel. Because of
        // the action and repeat-count checks, a press, even a held one, cancels only once.
        return false;
    }
}
