/*
 * Contract for one model operation: start it, cancel it, and report its success or failure.
 */
package com.talmeren.sdk.core.mvp;

import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public interface ModelTask {
    void executeTask();
    boolean cancelTask();
    void onOpSuccess(BaseEntity.Response response);
    void onOpFail(ErrorInfo errorInfo);
}
