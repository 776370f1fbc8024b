/*
 * Opens the shared UploadDialog for text, link, photo or video sharing, passing the arguments and
 * callback to the matching start method and showing the dialog it returns. getInviteShareLink
 * rewrites the native download prefix of a share URL so it carries a share type.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.ui.dialog.UploadDialog;
import com.talmeren.sdk.frame.ISDK;

import java.io.File;

public class ShareHelper {

    public static void showTextShareDialog(Activity activity, String text, String hashTag, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUpload(activity, text, hashTag, callback).show();
    }

    public static void showLinkShareDialog(Activity activity, String linkUrl, File thumbFile, String title, String des, String hashTag, String extInfo, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadFile(activity, linkUrl, thumbFile, title, des, hashTag, extInfo, callback).show();
    }

    public static void showPhotoShareDialog(Activity activity, File photoFile, String text, String hashTag, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadFileWithName(activity, photoFile, text, hashTag, callback).show();
    }

    public static void showVideoShareDialog(Activity activity, File videoFile, File thumbFile, String title, String des, String hashTag, ISDK.Callback<String> callback) {
        UploadDialog dialog = UploadDialog.getInstance(activity);
        dialog.startUploadTwoFiles(activity, videoFile, thumbFile, title, des, hashTag, callback).show();
    }

    /**
     * Replaces every "native" in the download URL with shareType, then swaps that whole prefix
     * inside contentUrl. With download URL x/native/dl and shareType fb, contentUrl
     * x/native/dl?id=1 becomes x/fb/dl?id=1. An empty shareType, or a contentUrl without the
     * prefix, returns contentUrl unchanged.
     */
    public static String getInviteShareLink(String contentUrl, String shareType) {
        String shareLink = ApiUrls.getNativeDownloadUrl();
        if (!TextUtils.isEmpty(shareType)) {
            shareLink = shareLink.replace("native", shareType);
        }
        shareLink = contentUrl.replace(ApiUrls.getNativeDownloadUrl(), shareLink);
        BlackLog.showLogI("getGameInviteShareLinkWithShareType -> " + shareLink);
        return shareLink;
    }
}
