/*
 * Sends each request as a POST of its encoded parameters through one shared OkHttpClient and
 * tracks the call until it ends. executeRequest lists the call and enqueues it with a
 * RequestCallback; for requestWithLoading it also shows a LoadingView keyed by that call.
 * RequestCallback and RequestCancelListener both end in finishCall, which removes the call and
 * dismisses its view on the main thread. The instance is a lazily created singleton, so every
 * caller shares the call list and the loading-view map.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.ui.widget.LoadingView;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class RequestControl {

    private static final String LOG_TAG = "RequestControl";

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static RequestControl instance;

    /**
     * Callback results and finishCall are posted here so the success path and transport errors
     * reach callers on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single client is reused for every request made through this instance.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Calls that were enqueued and have not finished yet; entries are removed only by finishCall.
     */
    private ArrayList<Call> activeCalls = new ArrayList<>();
    /**
     * Maps each call to its loading view; only requests made with requestWithLoading get an entry.
     */
    private HashMap<Call, LoadingView> loadingViews = new HashMap<>();

    private RequestControl() {
    }

    private void addCall(Call call) {
        // The list is created here if null, and a call that is already present is not added a
        // second time.
        if (activeCalls == null) {
            activeCalls = new ArrayList<>();
        }
        if (!activeCalls.contains(call)) {
            activeCalls.add(call);
        }
    }

    private void dismissLoading(Call call) {
        // The map entry is removed even when the view was already dismissed, so no finished call
        // keeps a view in the map.
        if (loadingViews != null && loadingViews.size() > 0) {
            final LoadingView loadingView = loadingViews.get(call);
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
            loadingViews.remove(call);
        }
    }

    /**
     * Called from OkHttp threads and from dialog cancel. The work is posted to the main thread,
     * where calls and loading views are added, so it runs after showLoading. Missing calls are
     * ignored.
     */
    final void finishCall(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activeCalls != null) {
                    activeCalls.remove(call);
                    dismissLoading(call);
                }
            }
        });
    }

    public static RequestControl getInstance() {
        // The second null check inside the class lock stops two threads that both saw null from
        // each creating an instance.
        if (instance == null) {
            synchronized (RequestControl.class) {
                if (instance == null) {
                    instance = new RequestControl();
                }
            }
        }
        return instance;
    }

    public Call request(BaseEntity.Request request, ISDK.Callback<String> callback) {
        // No activity and no loading view; the result still reaches the callback on the main
        // thread.
        return requestEntity(null, false, request, callback);
    }

    public Call requestWithLoading(Activity activity, BaseEntity.Request request, ISDK.Callback<String> callback) {
        return requestEntity(activity, true, request, callback);
    }

    public void cancelCall(Call call) {
        // Only cancels the call, which stays listed until OkHttp reports it through onFailure and
        // finishCall removes it. A call that is not in the list is left alone.
        if (activeCalls != null && activeCalls.size() > 0) {
            ListIterator<Call> iterator = activeCalls.listIterator();
            while (iterator.hasNext()) {
                Call result = iterator.next();
                if (result != null) {
                    if (result.equals(call)) {
                        if (!result.isCanceled()) {
                            result.cancel();
                        }
                        break;
                    }
                }
            }
        }
    }

    private Call requestEntity(Activity activity, boolean needLoading, BaseEntity.Request request, ISDK.Callback<String> callback) {
        // The raw parameters are only logged; the encoded form is what is sent.
        final String requestUrl = request.getRequestUrl();
        final String requestParams = request.getEncodedRequestParams();
        final String logParams = request.getRawRequestParams();
        BlackLog.showLogD(LOG_TAG, "requestUrl : " + requestUrl);
        BlackLog.showLogD(LOG_TAG, "requestParams : " + logParams);
        return executeRequest(activity, needLoading, requestUrl, requestParams, callback);
    }

    private Call executeRequest(Activity activity, boolean needLoading, String requestUrl, String requestParams, ISDK.Callback<String> callback) {
        final ParamsRequestBody requestBody = new ParamsRequestBody(this, requestParams);
        final okhttp3.Request request = new okhttp3.Request.Builder().url(requestUrl).post(requestBody).build();
        final Call call = httpClient.newCall(request);
        // The call is listed before it is enqueued, so even an immediate response finds it in the
        // list.
        addCall(call);
        call.enqueue(new RequestCallback(this, requestUrl, callback));

        BlackLog.showLogD(LOG_TAG, "doRequest execute");

        if (needLoading) {
            showLoading(activity, call);
        }
        return call;
    }


    private void showLoading(Activity activity, Call call) {
        if (null == loadingViews) {
            loadingViews = new HashMap<>();
        }
        LoadingView loadingView = null;
        // A call that already has a view gets no second one, and nothing is shown here because
        // loadingView stays null.
        if (!loadingViews.containsKey(call)) {
            loadingView = new LoadingView(activity, true);
            // Cancelling the view also cancels the HTTP call through RequestCancelListener.
            loadingView.setOnCancelListener(new RequestCancelListener(this, call));
            loadingViews.put(call, loadingView);
        }
        // The view is shown only if canShow() reports true; otherwise it stays in the map until
        // finishCall removes it.
        if (loadingView != null && loadingView.canShow()) {
            loadingView.show();
        }
    }
}
