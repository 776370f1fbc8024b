/*
 * Static accessors over UnlockConfigPrefs. saveLoginUser writes the type and the account, while
 * saveUserId writes the user id in a separate call. Until saveUserId runs, getUserId still returns
 * the previous login's id. The getters fall back to 0 and "" for keys never written.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;

import com.talmeren.sdk.core.control.UnlockConfigPrefs.PrefKeys;

/**
 * The last successful login, kept in the UnlockConfig preferences: its type (AppConstants.LoginType:
 * 2 Facebook, 3 Google, 4 guest; 0 when nobody has logged in), account and user id.
 */
public class LoginStateStore {

    public static void saveLoginUser(Context context, int loginType, String account) {
        UnlockConfigPrefs.putInt(context, PrefKeys._KEY_LOGIN_SUCCESS_USERTYPE, loginType);
        UnlockConfigPrefs.putString(context, PrefKeys._KEY_LAST_LOGIN_ACCOUNT, account);
    }

    public static void saveUserId(Context context, String userId) {
        UnlockConfigPrefs.putString(context, PrefKeys._KEY_LAST_LOGIN_USERID, userId);
    }

    public static int getUserType(Context context) {
        return UnlockConfigPrefs.getInt(context, PrefKeys._KEY_LOGIN_SUCCESS_USERTYPE, 0);
    }

    public static String getAccount(Context context) {
        return UnlockConfigPrefs.getString(context, PrefKeys._KEY_LAST_LOGIN_ACCOUNT, "");
    }

    public static String getUserId(Context context) {
        return UnlockConfigPrefs.getString(context, PrefKeys._KEY_LAST_LOGIN_USERID, "");
    }
}
