/*
 * Receives the result of a download: the file with its size, or an error.
 */
package com.talmeren.sdk.core.download.listener;

import com.talmeren.sdk.frame.info.ErrorInfo;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File apk, long apkSize);

    void onError(ErrorInfo errorInfo);
}
