// Stand-in for the Facebook SDK's AppEventsLogger (keeps every logged event in a static list instead of sending it).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    private static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    /** Every event logged so far, oldest first, activations included; a test may clear it. */
    public static List<LoggedEvent> getLoggedEvents() {
        return loggedEvents;
    }

    public static void activateApp(Application application) {
        loggedEvents.add(new LoggedEvent("fb_mobile_activate_app", 0, null));
    }

    public static void activateApp(Context context) {
        loggedEvents.add(new LoggedEvent("fb_mobile_activate_app", 0, null));
    }

    public static void onContextStop() {
        // Events stay in the list; there is nothing to flush.
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(eventName, valueToSum, parameters == null ? null : new Bundle(parameters)));
    }

    public static final class LoggedEvent {
        public final String name;
        public final double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }
}
