/*
 * Shows a debug snackbar and keeps at most one per host. showSnackbar resolves the real host
 * activity from the content view's context. It then either restarts the time of the snackbar that
 * the Controller singleton already holds for that host, or builds and shows a new SnackbarHelper
 * and stores it as current.
 */
package com.talmeren.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The debug snackbar of SnackbarPluginActivity.
 */
public class SnackbarManager {

    /**
     * Shows text at the bottom of the activity's content for the given number of seconds, with
     * at most maxLines lines. The activity may be a plugin object hosted in another activity, so
     * only findViewById is called on it; the host is taken from the content view. While a snackbar
     * is still shown on the same host it is kept and its time restarted, since replacing it would
     * dismiss it and so finish the activity.
     */
    public static void showSnackbar(Activity activity, String text, int maxLines, int seconds) {
        View content = activity.findViewById(android.R.id.content);
        Activity host = content == null ? null : findActivity(content.getContext());
        if (host == null || host.isFinishing()) {
            return;
        }
        Controller controller = Controller.getInstance();
        // On the same host only the time restarts; this call's text, maxLines and seconds are not
        // applied.
        if (controller.current != null && controller.current.host == host) {
            controller.resumeCurrentSnackbar();
        } else {
            // Seconds become milliseconds for Snackbar, so 5 gives 5000.
            controller.current = new SnackbarHelper(host, content, text, maxLines, seconds * 1000);
            controller.current.show();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, for example a ContextThemeWrapper around the activity,
        // until an Activity is reached; a chain that ends in a non-wrapper context gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Holds the snackbar shown last.
     */
    public static class Controller {

        private static Controller instance;

        /**
         * The last helper created. It is kept after its snackbar is dismissed and is replaced only
         * by a request for another host.
         */
        SnackbarHelper current;

        public static synchronized Controller getInstance() {
            if (instance == null) {
                instance = new Controller();
            }
            return instance;
        }

        /**
         * Starts the time of the snackbar again, if it is still shown.
         */
        public void resumeCurrentSnackbar() {
            if (current != null && current.snackbar.isShownOrQueued()) {
                current.show();
            }
        }
    }
}
