package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.ui.dialog.UploadDialog;
import com.talmeren.sdk.frame.ISDK;

import java.io.File;

public class ShareHelper {

    public static void showTextDialog(Activity activity, String text, String account, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUpload(activity, text, account, callback).show();
    }

    public static void showFileDialogWithParams(Activity activity, String title, File file, String gameName, String account, String gameVersion, String gameChannel, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadFile(activity, title, file, gameName, account, gameVersion, gameChannel, callback).show();
    }

    public static void showFileDialog(Activity activity, File file, String text, String account, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadFileWithName(activity, file, text, account, callback).show();
    }

    public static void showTwoFileDialog(Activity activity, File file, File fileLog, String text, String account, String logName, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadTwoFiles(activity, file, fileLog, text, account, logName, callback).show();
    }

    public static String getInviteShareLink(String inviteCode, String shareType) {
        String shareLink = ApiUrls.getNativeDownloadUrl();
        if (!TextUtils.isEmpty(shareType)) {
            shareLink = shareLink.replace("native", shareType);
        }
        shareLink = inviteCode.replace(ApiUrls.getNativeDownloadUrl(), shareLink);
        BlackLog.showLogI("getGameInviteShareLinkWithShareType -> " + shareLink);
        return shareLink;
    }
}
