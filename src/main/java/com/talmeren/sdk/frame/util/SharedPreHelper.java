/*
 * A thin static wrapper around one SharedPreferences file named "HotfixConfig", which is opened
 * lazily on first use and then shared by every getter and setter. Each write opens its own editor
 * and commits synchronously, returning whether the commit succeeded.
 */
package com.talmeren.sdk.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreHelper {

	private static final String 	PREFS_NAME = "HotfixConfig";
	private static int 				mode;
	private static SharedPreferences 		prefs;
	
	public static final String _KEY_NEWEST_VERSION = "NewestSdkVersion";

    /**
     * Double-checked locking means the file is opened once, using the first caller's Context.
     * Context arguments passed after prefs is set are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (SharedPreHelper.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(PREFS_NAME, mode);
                }
            }
        }
        return prefs;
    }
	
	/**
	 * Removes every key in the file, not only keys written through this helper.
	 */
	public static boolean clearAllKey(Context context) {
		return getPrefs(context).edit().clear().commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}
	
	public static String getString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPrefs(context).edit().putBoolean(key, value).commit();
	}
	
	public static boolean putInt(Context context, String key, int value) {
		return getPrefs(context).edit().putInt(key, value).commit();
	}
	
	public static boolean putString(Context context, String key, String value) {
		return getPrefs(context).edit().putString(key, value).commit();
	}
	
	public static boolean removeKey(Context context, String key) {
		return getPrefs(context).edit().remove(key).commit();
	}
}
