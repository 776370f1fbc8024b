/*
 * Runs a model request over the network and passes the raw reply to a subclass. executeTask sends
 * the request through RequestControl with a TaskCallback bound to this model and keeps the call
 * that comes back. cancelTask later hands that call to RequestControl to be cancelled.
 */
package com.talmeren.sdk.core.task;

import android.support.annotation.MainThread;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.control.RequestControl;
import com.talmeren.sdk.core.mvp.ModelPresenter;
import com.talmeren.sdk.core.mvp.ModelTask;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import okhttp3.Call;

public abstract class AsyncTaskModel implements ModelTask {
    protected ModelPresenter presenter;
    protected BaseEntity.Request request;
    private Call call;

    public AsyncTaskModel(ModelPresenter presenter, BaseEntity.Request request) {
        this.presenter = presenter;
        this.request = request;
    }

    public boolean cancelTask() {
        RequestControl.getInstance().cancelCall(call);
        // Reports true no matter what the cancel did.
        return true;
    }

    @Override
    public void executeTask() {
        BlackLog.showLogD("AsyncTaskModel executeTask() is called");
        call = RequestControl.getInstance().request(request, new TaskCallback(this));
    }

    @MainThread
    protected abstract void onResponse(String body);
}
