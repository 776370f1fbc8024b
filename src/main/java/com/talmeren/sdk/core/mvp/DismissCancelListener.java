/*
 * Turns a dialog's cancel, such as the loading view's in BaseViewHelper, into the helper's
 * protected onCancelled, which this package can reach.
 */
package com.talmeren.sdk.core.mvp;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {

    final BaseViewHelper helper;
    DismissCancelListener(BaseViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.onCancelled();
    }
}
