/*
 * Turns the result of an asynchronous instance-ID request into exactly one callback call:
 * onSuccess with a non-empty token, otherwise onCancel. FirebaseApi.getPushTokenNew creates one
 * per request.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.talmeren.sdk.frame.ISDK;

class PushTokenCompleteListener implements OnCompleteListener<InstanceIdResult> {
    /**
     * May be null; every call on it is guarded.
     */
    final ISDK.Callback callback;

    PushTokenCompleteListener(ISDK.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        // On failure the exception is logged and the callback gets onCancel, as when the request
        // cannot be started.
        if (!task.isSuccessful()) {
            BlackLog.showLogW(FirebaseApi.tag, "getInstanceId failed -> " +
                    task.getException());
            if (null != callback) {
                callback.onCancel();
            }
            return;
        }
        String token = task.getResult().getToken();
        BlackLog.showLogI(FirebaseApi.tag, "Firebase getPushTokenNew PushToken = " + token);
        // A successful task whose token is empty or null is treated like a failure and cancels, so
        // onSuccess only ever receives a non-empty token.
        if (TextUtils.isEmpty(token)) {
            if (null != callback) {
                callback.onCancel();
            }
        } else {
            if (null != callback) {
                callback.onSuccess(token);
            }
        }
    }
}
