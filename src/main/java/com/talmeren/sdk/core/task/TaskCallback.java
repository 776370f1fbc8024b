/*
 * Forwards a request's outcome to its model as a body string. Success passes the body on, an error
 * passes an empty string and drops the ErrorInfo, and a cancel reports nothing.
 */
package com.talmeren.sdk.core.task;

import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class TaskCallback implements ISDK.Callback<String>{
    final AsyncTaskModel model;

    TaskCallback(AsyncTaskModel model) {
        this.model = model;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        model.onResponse("");
    }

    @Override
    public void onSuccess(String t) {
        model.onResponse(t);
    }

    @Override
    public void onCancel() {

    }
}
