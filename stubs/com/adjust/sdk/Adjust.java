// Stand-in for the Adjust SDK's Adjust: nothing is sent; events tracked after onCreate are kept in the static
// list TRACKED_EVENTS, and the adid is a random id made once on the device (null before onCreate).
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Adjust {
    public static final List<AdjustEvent> TRACKED_EVENTS = Collections.synchronizedList(new ArrayList<AdjustEvent>());
    private static AdjustConfig config;
    private static String pushToken;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** Sessions are not reported by the stand-in. */
    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Sessions are not reported, so their parameters are dropped. */
    public static void addSessionCallbackParameter(String key, String value) {
    }

    public static synchronized void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    /** The last push token handed to setPushToken (stand-in only). */
    public static synchronized String getPushToken() {
        return pushToken;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null) {
            TRACKED_EVENTS.add(event);
        }
    }

    /**
     * The real SDK returns the adid given by its servers; this stub makes a UUID without dashes
     * (32 hex digits) and keeps it in stub_adjust preferences.
     */
    public static synchronized String getAdid() {
        if (config == null) {
            return null;
        }
        SharedPreferences prefs = config.context.getSharedPreferences("stub_adjust", Context.MODE_PRIVATE);
        String adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        return adid;
    }
}
