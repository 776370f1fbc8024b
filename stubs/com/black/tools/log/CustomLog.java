// Stand-in for the com.black.tools utility library's CustomLog (same log and Toast as BlackLog).
package com.black.tools.log;

import android.content.Context;

public class CustomLog {

    public static void showLogE(String tag, String msg) {
        BlackLog.showLogE(tag, msg);
    }

    public static void showLogI(String msg) {
        BlackLog.showLogI(msg);
    }

    public static void showLogI(String tag, String msg) {
        BlackLog.showLogI(tag, msg);
    }

    public static void showLogW(String msg) {
        BlackLog.showLogW(msg);
    }

    public static void Toast(Context context, String msg) {
        BlackLog.Toast(context, msg, false);
    }

    public static void Toast(Context context, String msg, boolean isLong) {
        BlackLog.Toast(context, msg, isLong);
    }

    public static void Toast(Context context, int resId) {
        BlackLog.Toast(context, context.getString(resId), false);
    }

    public static void Toast(Context context, int resId, boolean isLong) {
        BlackLog.Toast(context, context.getString(resId), isLong);
    }
}
