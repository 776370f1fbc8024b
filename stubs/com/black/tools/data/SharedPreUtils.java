// Stand-in for the com.black.tools utility library's SharedPreUtils (string values in one SharedPreferences file).
package com.black.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {

    private static final String PREFS_NAME = "black_tools_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
