/*
 * Sends form-encoded POST requests over HttpURLConnection and downloads files to disk. execute and
 * executeWithRetry choose a path from the request's method. For POST, postWithRetry repeats
 * postRequest until a non-empty body arrives, and postRequest hands the encoded parameters to
 * postForm. postForm writes the body, and readResponse turns an HTTP 200 reply into a UTF-8
 * string; any other status or I/O failure yields null. downloadFile is separate: it streams a GET
 * response into a file and reports the outcome through an optional DownloadCallback as well as its
 * boolean result.
 */
package com.talmeren.sdk.core.util;

import android.text.TextUtils;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.download.listener.DownloadCallback;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 实现http请求工具
 */
public class HttpRequester {

    private static final String TAG = "RequestNetwork";

    public static String execute(final BaseEntity.Request request) {
        // Makes exactly one attempt.
        return executeWithRetry(request, 1);
    }

    //post请求params请求数据
    private static String postRequest(final BaseEntity.Request request) {
        final String requestUrl = request.getRequestUrl();
        // The encoded parameters are what gets sent; the raw ones are only used for the log line
        // below.
        final String requestParams = request.getEncodedRequestParams();
        final String requestParamsForShow = request.getRawRequestParams();

        BlackLog.showLogD(TAG, "requestUrl : " + requestUrl);
        BlackLog.showLogD(TAG, "requestParams : " + requestParamsForShow);
        return postForm(requestUrl, requestParams);

    }

    //以post请求参数retryTimes次数请求
    private static String postWithRetry(final BaseEntity.Request request, final int retryTimes) {
        // Starts empty, so a retryTimes of zero or less returns "" without making any request.
        String result = "";
        for (int i = 0; i < retryTimes; i++) {
            result = postRequest(request);
            // isEmpty treats null and "" alike, so a failed postForm counts as a miss and the loop
            // tries again. With retryTimes 3 and three failures, the last null is returned.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return result;
    }

    private static String getRequest(final BaseEntity.Request request, final int retryTimes) {
        return null;
    }

    //提供默认执行以retryTimes计数的请求
    public static String executeWithRetry(final BaseEntity.Request request, final int retryTimes) {
        final String requestMethod = request.getRequestMethod();
        // The comparison is exact and case-sensitive, so "post" matches neither branch and the
        // method returns "" without sending anything.
        if ("POST".equals(requestMethod)) {
            return postWithRetry(request, retryTimes);
        } else if ("GET".equals(requestMethod)) {
            return getRequest(request, retryTimes);
        }
        return "";
    }

    /**
     * Bypasses the Request wrapper and the retry loop: one attempt with a body that is already
     * encoded.
     */
    public static String post(final String requestUrl, final String requestParams) {
        return postForm(requestUrl, requestParams);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static String postForm(final String requestUrl, final String requestParams) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        String result = null;
        OutputStream out = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connect and read both use the shared StoragePaths.timeoutMillis value.
            conn.setConnectTimeout(StoragePaths.timeoutMillis);
            conn.setReadTimeout(StoragePaths.timeoutMillis);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            out = conn.getOutputStream();
            dos = new DataOutputStream(out);
            // getBytes with no charset uses the platform default, which is UTF-8 on Android. A
            // null requestParams throws here, so the catch runs and null is returned.
            dos.write(requestParams.getBytes());
            dos.flush();

            // result stays null if any exception is thrown, and postWithRetry reads that as a
            // failed attempt.
            result = readResponse(conn);

        } catch (Exception e) {
            e.printStackTrace();
            BlackLog.showLogE(TAG, "onResponse Error(" + e.toString() + ") : " + requestUrl);
        } finally {
            StreamUtils.closeStream(out);
            StreamUtils.closeStream(dos);

            // disconnect runs after the streams are closed, whether or not the request succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String readResponse(final HttpURLConnection urlConn) {
        String url = urlConn.getURL().toString();
        String result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            int responseCode = urlConn.getResponseCode();
            BlackLog.showLogD(TAG, "HttpURLConnection responseCode : " + responseCode);

            // Any status other than 200, including other 2xx codes such as 204, returns null
            // without reading the body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                BlackLog.showLogE(TAG, "onResponse Code(" + responseCode + ") : " + url);
                return result;
            }

            BlackLog.showLogI(TAG, "onResponse Code(" + responseCode + ") : " + url);

            inputStream = urlConn.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The loop continues while read returns a positive count; -1 at the end of the stream
            // stops it.
            while ((len = inputStream.read(buf)) > 0) {
                byteArrayOutputStream.write(buf, 0, len);
            }

            byte[] data = byteArrayOutputStream.toByteArray();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // server declares.
            result = new String(data, "utf-8");

            BlackLog.showLogI(TAG, "onResponse body : [" + result + "]");

        } catch (IOException e) {
            e.printStackTrace();
            BlackLog.showLogE(TAG, "onResponse Error(" + e.toString() + ") : " + url);
        } finally {
            StreamUtils.closeStream(inputStream);
            StreamUtils.closeStream(byteArrayOutputStream);
        }
        return result;
    }

    public static boolean downloadFile(String downloadUrl, File destFile, DownloadCallback callback) {

        // Bad arguments are reported through both the callback and the return value before any
        // connection is opened.
        if (TextUtils.isEmpty(downloadUrl) || null == destFile) {
            if (null != callback) {
                callback.onError(ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            }
            return false;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setConnectTimeout(StoragePaths.timeoutMillis);
            // The read timeout here is a fixed 60000 ms, separate from the shared connect timeout.
            conn.setReadTimeout(60000);
            conn.setAllowUserInteraction(true);
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                // getContentLength returns -1 when the server sends no length.
                long fileSize = conn.getContentLength();
                BlackLog.showLogI("fileSize = " + fileSize);
                if (destFile.exists()) {
                    // An existing file whose size equals the reported length counts as already
                    // downloaded, and nothing is read. With an unknown length of -1 this never
                    // matches, so the file is downloaded again.
                    if (destFile.length() == fileSize) {
                        if (null != callback) {
                            callback.onSuccess(destFile, fileSize);
                        }
                        return true;
                    }
                } else {
                    // A missing file gets its parent directories created before the file itself.
                    if (!destFile.getParentFile().exists()) {
                        destFile.getParentFile().mkdirs();
                    }
                    destFile.createNewFile();
                }
                is = conn.getInputStream();
                // FileOutputStream truncates the file, so a stale file of the wrong size is
                // overwritten from the start.
                fos = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // The streams are closed here so that the length check below sees everything
                // written; the finally block closes them a second time.
                fos.close();
                is.close();
                if (destFile.exists()) {
                    // A length of -1 means the server sent none (e.g. chunked); the stream was read
                    // to its end.
                    if (fileSize < 0 || destFile.length() == fileSize) {
                        if (null != callback) {
                            callback.onSuccess(destFile, fileSize);
                        }
                        return true;
                    } else {
                        // On a size mismatch the partial file is deleted, so the next call starts
                        // from scratch.
                        destFile.delete();
                        if (null != callback) {
                            callback.onError(new ErrorInfo(ErrorCodes.CODE_1015, "下载文件存在，但大小不一致"));
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from getResponseCode or from creating the file, reports
            // CODE_1015 and returns false.
            if (null != callback) {
                callback.onError(new ErrorInfo(ErrorCodes.CODE_1015, "数据流处理时发生异常"));
            }
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeStream(is);
            StreamUtils.closeStream(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached when the status is not 200, or when the file no longer exists after writing;
        // both cases are reported as an unknown error.
        if (null != callback) {
            callback.onError(new ErrorInfo(ErrorCodes.CODE_1015, "未知异常"));
        }
        return false;
    }
}
