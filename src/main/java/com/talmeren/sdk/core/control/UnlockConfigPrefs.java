/*
 * Exposes one private SharedPreferences file, named UnlockConfig, through static getters and
 * setters keyed by the PrefKeys constants. The preferences object is fetched lazily from the first
 * non-null context and then reused for every later call, whichever context is passed. Every write
 * goes through commit, so it is stored synchronously and the caller waits for the disk write.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

public class UnlockConfigPrefs {

    public static final String PREFS_NAME = "UnlockConfig";
    private static int mode = Context.MODE_PRIVATE;
    private static SharedPreferences prefs;

    /**
     * Key names used in the preferences file. _KEY_PREFIX_ORDER is a prefix: an order number is
     * appended to it to form a key.
     */
    public interface PrefKeys {
        String _KEY_FIRST_LOGIN = "FirstLogin"; //保存是否首次登录
        String _KEY_FIRST_GAME = "FirstGame"; //保存是否首次启动游戏
        String _KEY_ACTIVE_TIME = "ActiveTime";
        String _KEY_LAST_LOGIN_ACCOUNT = "LastLoginAccount"; // 上次登录游戏用户的账号密码
        String _KEY_LAST_LOGIN_PASSWORD = "LastLoginPassword";
        String _KEY_LAST_LOGIN_NIKENAME = "LastLoginNickname";
        String _KEY_LAST_LOGIN_USERID = "LastLoginUserId";
        String _KEY_LAST_LOGIN_TIME = "LastLoginTime";
        String _KEY_PREFIX_ORDER = "Sdk_Trade_Sn:";//为拼接订单号使用
        String _KEY_APP_USER_READ_TREM_CONFIRM = "App_User_Read_Trem_Confirm";
        String _KEY_SHOW_AD_VIDEO_NUM = "Show_Ad_Video_Num";
        String _KEY_COMPLETE_AD_VIDEO_NUM = "Complete_Ad_Video_Num";
        String _KEY_SUCCESSFUL_PAYMENT_NUMBER = "Successful_Payment_Number";
        String _KEY_GUEST_USERID = "GuestUserId";
        String _KEY_LOGIN_SUCCESS_USERTYPE = "LoginSuccessFlag";

    }

    /**
     * Double-checked lazy initialization under the class lock. If context is null and nothing is
     * cached yet, null is returned, and each caller then throws NullPointerException when it
     * dereferences the result.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (UnlockConfigPrefs.class) {
                if (prefs == null) {
                    if (context != null) {
                        prefs = context.getSharedPreferences(PREFS_NAME, mode);
                    }
                }
            }
        }
        return prefs;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static boolean clearAll(Context context) {
        // Clears every key in the file, including keys outside PrefKeys, and returns commit's
        // result.
        return getPrefs(context).edit().clear().commit();
    }

    public static void putString(Context context, String key, String value) {
        // The put methods drop commit's success flag, so their callers cannot tell whether the
        // value was stored.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    /**
     * Returns commit's result, which reports whether the edit was written rather than whether the
     * key existed.
     */
    public static boolean remove(Context context, String key) {
        return getPrefs(context).edit().remove(key).commit();
    }
}
