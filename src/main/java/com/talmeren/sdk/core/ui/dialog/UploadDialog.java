/*
 * Share dialog kept per activity by DialogControl. Each start method builds a new ShareLayout from
 * one set of content, replacing any earlier one, and binds it; show then slides that layout's
 * scroll view in. A hide while visible dismisses the dialog, so nothing is kept for a later
 * reshow.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;

import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.ShareLayout;
import com.talmeren.sdk.frame.ISDK;

import java.io.File;

public class UploadDialog extends BaseDialog {
    private ShareLayout shareHandler = null;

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
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Null until a start method runs, so showing before any start skips the slide-in.
        if (shareHandler != null) {
            shareHandler.slideInScrollView();
        }
        // Cancel flags are set after each show, so the back key and outside touches close this
        // dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Text only, with a hashtag.
     */
    public UploadDialog startUpload(Activity activity, String content, String hashtag, ISDK.Callback<String> callback) {
        shareHandler = new ShareLayout(this, activity, content, hashtag, callback);
        shareHandler.bindDialog(this);
        return this;
    }

    /**
     * A link with its image, title, text, hashtag and extra text.
     */
    public UploadDialog startUploadFile(Activity activity, String link, File image, String linkTitle, String content, String hashtag, String extraText, ISDK.Callback<String> callback) {
        shareHandler = new ShareLayout(this, activity, link, image, linkTitle, content, hashtag, extraText, callback);
        shareHandler.bindDialog(this);
        return this;
    }

    /**
     * Photo file with text and hashtag; same replace-and-bind steps as the other start methods.
     */
    public UploadDialog startUploadFileWithName(Activity activity, File photoFile, String content, String hashtag, ISDK.Callback<String> callback) {
        shareHandler = new ShareLayout(this, activity, photoFile, content, hashtag, callback);
        shareHandler.bindDialog(this);
        return this;
    }

    /**
     * A video with its cover photo, title, text and hashtag.
     */
    public UploadDialog startUploadTwoFiles(Activity activity, File videoFile, File photoFile, String title, String content, String hashtag, ISDK.Callback<String> callback) {
        shareHandler = new ShareLayout(this, activity, videoFile, photoFile, title, content, hashtag, callback);
        shareHandler.bindDialog(this);
        return this;
    }

    @Override
    protected void initViews() {
    }
}
