// Stand-in for the com.black.tools utility library's BlackLog (logging via android.util.Log and Toast).
package com.black.tools.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BlackLog {

    private static final String TAG = "BlackLog";

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void showLogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLogV(String msg) {
        Log.v(TAG, msg);
    }

    public static void showLogV(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void showLogW(String msg) {
        Log.w(TAG, msg);
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Shows msg as an android.widget.Toast, long when isLong is set. Off the main thread the
     * toast is posted to the main looper.
     */
    public static void Toast(final Context context, final String msg, boolean isLong) {
        final int duration = isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
