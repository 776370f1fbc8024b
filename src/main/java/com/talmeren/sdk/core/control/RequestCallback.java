/*
 * Bridges one OkHttp call back to an ISDK callback. Each outcome is posted to RequestControl's
 * main handler as a success or error runnable, and every path ends with finishCall, which drops
 * the call and its loading view.
 */
package com.talmeren.sdk.core.control;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RequestCallback implements Callback {

    final String requestUrl;
    final RequestControl control;
    final ISDK.Callback<String> callback;

    RequestCallback(RequestControl control, String requestUrl, ISDK.Callback<String> callback) {
        this.control = control;
        this.requestUrl = requestUrl;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cancelled calls also arrive here, so a request cancelled from the loading dialog still
        // ends in onError with code -1019.
        String errorMessage = null == e ? "UnknownError" : e.getMessage();
        BlackLog.showLogE("RequestControl", "onResponse Error(" + errorMessage + ") : " + requestUrl);
        control.mainHandler.post(new RequestErrorRunnable(this, errorMessage));
        control.finishCall(call);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only status 200 counts as success; a 204 or any other 2xx code goes to the error branch.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            BlackLog.showLogI("RequestControl", "onResponse Code(" + response.code() + ") : " + requestUrl);

            final ResponseBody responseBody = response.body();
            // string() reads the whole body on this OkHttp thread and closes it. A null or empty
            // result becomes NETWORK_RESPONSE_NULL_INFO in RequestSuccessRunnable.
            final String result = null == responseBody ? null : responseBody.string();
            BlackLog.showLogI("RequestControl", "onResponse body : [" + result + "]");
            control.mainHandler.post(new RequestSuccessRunnable(this, result));

        } else {
            BlackLog.showLogE("RequestControl", "onResponse Code(" + response.code() + ") : " + requestUrl);
            if (callback != null) {
                // The message carries the HTTP status code and reason phrase under code -1019; like
                // the other outcomes it reaches the callback on the main thread.
                control.mainHandler.post(new RequestErrorRunnable(this, "{ code: " + response.code() + ", message: '" + response.message() + "'"));
            }
            // This branch never reads the body, so the response is closed explicitly.
            response.close();
        }
        control.finishCall(call);
    }
}
