/*
 * Passes the outcome of a media share on to an ISDK.Callback, with the event name "sharemedia". A
 * success with a result first records a COMPLETE_SUCCESS tag event for the stored activity and
 * platform, then forwards the post id. A cancel is forwarded unchanged, and an error is wrapped as
 * CODE_5108 with its localized message.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.request.SdkRequests.ShareRequest.ShareStatus;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class ShareMediaCallback implements FacebookCallback<Sharer.Result> {

    private final ISDK.Callback callback;
    private final Activity activity;
    private final String platform;

    ShareMediaCallback(ISDK.Callback callback, Activity activity, String platform) {
        this.callback = callback;
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // This null check also guards the report, so with no callback a successful share is
        // neither reported nor forwarded.
        if (this.callback != null) {
            if (result != null) {
                LogReportControl.reportTagEvent(activity, platform, "sharemedia", ShareStatus.COMPLETE_SUCCESS);
                this.callback.onSuccess(result.getPostId());
            } else {
                this.callback.onError(ErrorCodes.FACEBOOK_SUCCESS_NULL_INFO);
            }
        }
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onError(FacebookException e) {
        if (this.callback != null) {
            this.callback.onError(new ErrorInfo(ErrorCodes.CODE_5108, e.getLocalizedMessage()));
        }
    }
}
