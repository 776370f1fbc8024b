// Stand-in for FirebaseAnalytics: logged events are kept in the static list LOGGED_EVENTS (nothing is sent).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    public static final List<Event> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static FirebaseAnalytics instance;

    private final Context context;
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The instance id of the default app, or null before FirebaseApp.initializeApp. */
    public String getFirebaseInstanceId() {
        return FirebaseApp.getApps(context).isEmpty() ? null : FirebaseInstanceId.getInstance().getId();
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            // Only the name is kept and params is ignored, where Firebase Analytics logs the event
            // with its parameters.
            LOGGED_EVENTS.add(new Event(name));
        }
    }

    public static final class Event {
        public final String name;

        Event(String name) {
            this.name = name;
        }
    }

    public static class Param {
        public static final String TRANSACTION_ID = "transaction_id";
    }
}
