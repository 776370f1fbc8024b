/*
 * Cancels the call when the user cancels its loading view, and starts the call's cleanup right
 * away.
 */
package com.talmeren.sdk.core.control;

import android.content.DialogInterface;

import okhttp3.Call;

class RequestCancelListener implements DialogInterface.OnCancelListener {

    final Call call;
    final RequestControl control;

    RequestCancelListener(RequestControl control, Call call) {
        this.control = control;
        this.call = call;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
            // finishCall runs here and again when OkHttp reports the cancelled call through
            // onFailure; the second removal finds nothing and does nothing.
            control.finishCall(call);
        }
    }
}
