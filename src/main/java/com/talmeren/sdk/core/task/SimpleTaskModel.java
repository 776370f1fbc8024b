/*
 * Turns a reply body into a result for the presenter. An empty body is reported as a null-response
 * error, a successful body as a LoginApi.LoginResponse, and any other reply as the error it
 * carries.
 */
package com.talmeren.sdk.core.task;

import android.text.TextUtils;

import com.talmeren.sdk.core.mvp.ModelPresenter;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class SimpleTaskModel extends AsyncTaskModel {
    public SimpleTaskModel(ModelPresenter presenter, BaseEntity.Request request) {
        super(presenter, request);
    }

    @Override
    protected void onResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            // Network errors also arrive here, because TaskCallback passes them on as an empty
            // body.
            onOpFail(ErrorCodes.NETWORK_RESPONSE_NULL_INFO);
        } else {
            BaseEntity.Response response = new BaseEntity.Response(body);
            if (response.isSuccess()) {
                // The body is parsed a second time, into the login response type that is handed to
                // the presenter.
                onOpSuccess(new LoginApi.LoginResponse(body));
            } else {
                onOpFail(response.getError());
            }
        }
    }

    @Override
    public void onOpSuccess(BaseEntity.Response response) {
        presenter.onModelSuccess(response);
    }

    @Override
    public void onOpFail(ErrorInfo errorInfo) {
        presenter.onModelFail(errorInfo);
    }
}
