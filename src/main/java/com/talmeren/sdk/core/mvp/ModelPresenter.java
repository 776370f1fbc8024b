/*
 * Contract for the presenter between a model and a view. Models report results and errors here,
 * views attach and detach, and tasks can be cancelled by callback id.
 */
package com.talmeren.sdk.core.mvp;

import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public interface ModelPresenter {
    /**
     * 当M有數據返回時的回調
     * @param response
     */
    void onModelSuccess(BaseEntity.Response response);

    /**
     * 當M有錯誤時的回調
     * @param errorInfo
     */
    void onModelFail(ErrorInfo errorInfo);


    void attachView(PresentView presentView);

    void detachView(PresentView presentView);
    void cancelTask(int callbackId);

    boolean isViewAttached();
}
