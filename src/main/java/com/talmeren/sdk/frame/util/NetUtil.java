/*
 * Sends form-encoded HTTP POST requests and wraps the reply body in a BaseEntity.Response.
 * SynAccess passes through postWithRetry, which checks the request method, and then
 * requestWithRetry, which repeats doPost until it gets a non-empty body. doPost opens the
 * connection and writes the parameters, and readResponse reads the body. A failure at any step is
 * logged and turned into an empty string rather than thrown, so callers see empty response content
 * on error.
 */
package com.talmeren.sdk.frame.util;

import android.text.TextUtils;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

    private static final String TAG = "RequestNetUtil";
    private static final int    TIMEOUT_MS = 30000;

    /**
     * Makes exactly one attempt because the retry count passed is 1, and it blocks on network I/O
     * for up to the connect and read timeouts.
     */
    public static BaseEntity.Response SynAccess(BaseEntity.Request request){

        String content = postWithRetry(request, 1);
        return new BaseEntity.Response(content);
    }

    /**
     * Returns the first non-empty body, or "" when every attempt fails. With retry 3 and replies
     * "" then "ok", the loop stops after the second attempt and returns "ok". A retry of 0 or less
     * makes no attempt at all.
     */
    private static String requestWithRetry(BaseEntity.Request request, int retry) {
        String content= "";
        for (int i = 0; i < retry; i++) {
            content = doPost(request);
            if (!TextUtils.isEmpty(content)) {
                // 请求到数据，才退出循环
                break;
            }
        }

        return content;
    }

    /**
     * Only a request whose method is exactly "POST" (case-sensitive) is sent; any other method
     * returns "" without touching the network.
     */
    private static String postWithRetry(BaseEntity.Request request, int retry) {
        if("POST".equals(request.getRequestMethod())) {
            return requestWithRetry(request, retry);
        }
        return "";
    }

    /**
     * Each call opens a fresh connection and disconnects it in finally, so retries share no
     * connection state.
     */
    private static String doPost(BaseEntity.Request request) {
        String requestUrl = request.getRequestUrl();
        BlackLog.showLogD(TAG, "requestUrl : " + requestUrl);
        String requestParams = request.getEncodedRequestParams();
        BlackLog.showLogV(requestParams);
        BlackLog.showLogD(TAG, "requestParams : " + request.getRawRequestParams());
        String res = "";
        HttpURLConnection conn = null;
        OutputStream out = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = conn.getOutputStream();
            dos = new DataOutputStream(out);
            // No charset is given, so the parameters are encoded with the platform default
            // charset.
            byte[] contentAsBytes = requestParams.getBytes();
            dos.write(contentAsBytes);
            dos.flush();
            // readResponse asks for the response code, which makes the connection finish the
            // request and wait for the server's reply.
            res = readResponse(requestUrl, conn);
        } catch (Exception e) {
            e.printStackTrace();
            BlackLog.showLogE(TAG, "onResponse Error(" + e.toString() + ") : " + requestUrl);
        } finally {
            closeQuietly(out);
            closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * Only an HTTP 200 reply has its body read. Any other code is logged and yields "", and so
     * does an IOException while reading.
     */
    private static String readResponse(String requestUrl, HttpURLConnection conn) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String res = "";
        try {
            int responseCode = conn.getResponseCode();
            BlackLog.showLogD("HttpURLConnection responseCode : " + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                BlackLog.showLogE(TAG, "onResponse Code(" + responseCode + ") : " + requestUrl);
            } else {
                BlackLog.showLogI(TAG, "onResponse Code(" + responseCode + ") : " + requestUrl);
                in = conn.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                byte[] resByte = out.toByteArray();
                // The body bytes are always decoded as UTF-8, whatever charset the server
                // declares.
                res = new String(resByte, "utf-8");
                BlackLog.showLogI(TAG, "onResponse body : [" + res +"]");
            }
        } catch (IOException e) {
            e.printStackTrace();
            BlackLog.showLogE(TAG, "onResponse Error(" + e.toString() + ") : " + requestUrl);
        } finally {
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
        return res;
    }

    /**
     * Close failures are only printed, so cleanup in finally cannot replace the method's result
     * with an exception.
     */
    private static void closeQuietly(Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
