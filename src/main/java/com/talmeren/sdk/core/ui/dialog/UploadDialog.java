package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;

import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.ShareLayout;
import com.talmeren.sdk.frame.ISDK;

import java.io.File;

/**
 * Each start method builds a new ShareLayout that replaces the previous one, so only the last
 * started content is shown.
 */
public class UploadDialog extends BaseDialog {
    private ShareLayout uploadHandler = null;

    private UploadDialog(Activity activity) {
        super(activity);
        self = this;
    }

    public static UploadDialog getInstance(Activity context) {
        UploadDialog uploadDialog = DialogControl.getInstance().getUploadDialog(context);
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(context);
            DialogControl.getInstance().addUploadDialog(uploadDialog);
        }

        return uploadDialog;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding while visible dismisses the dialog, so it is not restored on reshow.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The slide-in runs only if a start method has already set a layout.
        if (uploadHandler != null) {
            uploadHandler.slideInScrollView();
        }
        // Every show makes the dialog cancelable by back and by touching outside, overriding any
        // earlier setting.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Text only: a notice and a button.
     */
    public UploadDialog startUpload(Activity activity, String notice, String buttonText, ISDK.Callback<String> callback) {
        uploadHandler = new ShareLayout(this, activity, notice, buttonText, callback);
        uploadHandler.bindDialog(this);
        return this;
    }

    /**
     * One file, with a picture title and a single extra key and value.
     */
    public UploadDialog startUploadFile(Activity activity, String notice, File file, String picTitle, String extraKey, String extraValue, String buttonText, ISDK.Callback<String> callback) {
        uploadHandler = new ShareLayout(this, activity, notice, file, picTitle, extraKey, extraValue, buttonText, callback);
        uploadHandler.bindDialog(this);
        return this;
    }

    public UploadDialog startUploadFileWithName(Activity activity, File file, String notice, String buttonText, ISDK.Callback<String> callback) {
        uploadHandler = new ShareLayout(this, activity, file, notice, buttonText, callback);
        uploadHandler.bindDialog(this);
        return this;
    }

    /**
     * Two files sharing one notice and picture title.
     */
    public UploadDialog startUploadTwoFiles(Activity activity, File one, File two, String notice, String picTitle, String buttonText, ISDK.Callback<String> callback) {
        uploadHandler = new ShareLayout(this, activity, one, two, notice, picTitle, buttonText, callback);
        uploadHandler.bindDialog(this);
        return this;
    }

    @Override
    protected void initViews() {
    }
}
