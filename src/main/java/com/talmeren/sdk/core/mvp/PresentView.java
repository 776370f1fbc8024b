/*
 * Contract for the view side. It receives a presenter's results and errors tagged with a callback
 * id, and it can show or hide a loading indicator.
 */
package com.talmeren.sdk.core.mvp;

import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public interface PresentView {
    /**
     * 当Model有结果返回给Present时，由Present回调到View
     * @param callbackId
     * @param response
     */
    void onPresentSuccess(int callbackId, BaseEntity.Response response);


    /**
     * 当Model有错误返回给Present时，由Present回调到View
     * @param callbackId
     * @param errorInfo
     */
    void onPresentError(int callbackId, ErrorInfo errorInfo);

    void showLoading();

    void dismissLoading();
}
