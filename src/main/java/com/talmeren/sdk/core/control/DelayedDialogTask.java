/*
 * Runs on a background thread, sleeps 50 ms, then posts a ShowDialogTask to the Activity's UI
 * thread so the reshow happens on the UI thread.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.os.SystemClock;

class DelayedDialogTask implements Runnable {

    final DialogControl dialogControl;
    final Activity activity;

    DelayedDialogTask(DialogControl dialogControl, Activity activity) {
        this.dialogControl = dialogControl;
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(50);
        activity.runOnUiThread(new ShowDialogTask(this));
    }
}
