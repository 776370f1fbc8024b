// Stand-in for Firebase's FirebaseApp: an offline registry holding the default app and its options.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null) {
            apps.add(defaultApp);
        }
        return apps;
    }

    /**
     * Only the default app exists here; the real class also makes named apps through
     * initializeApp(context, options, name).
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (defaultApp != null) {
            throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
        }
        defaultApp = new FirebaseApp(context.getApplicationContext(), options);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }

    public String getPersistenceKey() {
        return getName() + "+" + options.getApplicationId();
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    /**
     * The flag is ignored here; the real app stores it and applies it to data collection.
     */
    public void setDataCollectionDefaultEnabled(boolean enabled) {
    }

    /** The stand-in app is never deleted, so a listener is never called. */
    public void addLifecycleEventListener(FirebaseAppLifecycleListener listener) {
    }
}
