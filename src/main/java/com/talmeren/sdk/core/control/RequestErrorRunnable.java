/*
 * Runs on the main thread and turns a transport failure or non-200 status message into an
 * ErrorInfo with code -1019 for the request's callback. With no callback it does nothing.
 */
package com.talmeren.sdk.core.control;

import com.talmeren.sdk.frame.info.ErrorInfo;

class RequestErrorRunnable implements Runnable {

    final RequestCallback owner;
    final String errorMessage;

    RequestErrorRunnable(RequestCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            final ErrorInfo errorInfo = new ErrorInfo(-1019, errorMessage);
            owner.callback.onError(errorInfo);
        }
    }
}
