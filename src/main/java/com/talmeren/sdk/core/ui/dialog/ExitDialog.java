/*
 * Exit-confirmation dialog kept per activity by DialogControl, which getInstance checks before it
 * creates and registers a new one. setCallback stores the game's exit callback and then runs
 * initViews, which builds the ExitGameLayout once and binds it again on each call. Each user
 * choice (cancel, confirm, return to game) reports to the callback if one is set and then
 * dismisses the dialog.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;

import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.ExitGameLayout;
import com.talmeren.sdk.frame.ISDK;

public class ExitDialog extends BaseDialog {
    private ISDK.ExitGameCallback exitCallback;

    private ExitGameLayout exitHandler;

    private ExitDialog(Activity activity) {
        super(activity);
        self = this;
        setCanceledOnTouchOutside(false);
    }

    public static ExitDialog getInstance(Activity context) {
        ExitDialog exitDialog = DialogControl.getInstance().getExitDialog(context);
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context);
            DialogControl.getInstance().addExitDialog(exitDialog);
        }
        return exitDialog;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding the dialog while it is visible counts as a cancel, so the callback hears onCancel
        // and the dialog is dismissed rather than kept for a later reshow.
        if (isShowing()) {
            cancelExit();
        }
    }

    public void setupHandler() {
        if (exitHandler == null) {
            exitHandler = new ExitGameLayout(this, activity);
        }
        exitHandler.bindDialog(this);
    }

    public void cancelExit() {
        if (exitCallback != null) {
            exitCallback.onCancel();
        }
        dismiss();
    }

    public void confirmExit() {
        if (exitCallback != null) {
            exitCallback.onExitGame();
        }
        dismiss();
    }

    public void returnToGame(boolean fromSvp) {
        if (exitCallback != null) {
            exitCallback.onReturnGame(fromSvp);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelExit();
    }

    @Override
    protected void initViews() {
        setupHandler();
    }

    public ExitDialog setCallback(ISDK.ExitGameCallback callback) {
        exitCallback = callback;
        initViews();
        return this;
    }
}
