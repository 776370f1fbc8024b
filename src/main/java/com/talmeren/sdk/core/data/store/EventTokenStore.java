/*
 * Keeps per-user values under "RegisterTime:" plus the user id in the EventTokenStore preferences
 * file.
 */
package com.talmeren.sdk.core.data.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Per-account event data in its own preferences file. The register time of a user is the time of
 * its first recorded registration and is not overwritten later.
 */
public class EventTokenStore {

    public static final String PREFS_NAME = "EventTokenStore";
    private static final String KEY_PREFIX_REGISTER_TIME = "RegisterTime:";

    private final SharedPreferences prefs;

    public EventTokenStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveRegisterTime(String userId, long millis) {
        // A null or empty user id writes nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String key = KEY_PREFIX_REGISTER_TIME + userId;
        // The first value wins: saving 1000 and then 2000 for the same user keeps 1000; commit
        // writes to disk before returning.
        if (!prefs.contains(key)) {
            prefs.edit().putLong(key, millis).commit();
        }
    }
}
