/*
 * A single static field, current, holds at most one SplashScreen. show and hide post their work to
 * the activity's UI thread, so current is only read and written there. SplashScreen adds a
 * full-window ImageView to the decor view when it is built. splashBackgroundRecoUp tears it down
 * exactly once and clears current only while it still holds that screen.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmeren.sdk.frame.ISDK;

/**
 * Shows and removes the splash screen of SplashControl. Only one splash is up at a time; all
 * calls run on the UI thread.
 */
final class SplashManager {

    private static SplashScreen current;

    /**
     * Covers the activity's whole window with the image and calls onPopUp. A previous splash is
     * closed first. With a duration above 0 the splash closes by itself after that many ms;
     * otherwise it stays until hide.
     */
    static void show(final Activity activity, final Drawable image, final long duration, final ISDK.SplashListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    // The old splash is closed first, so its listener gets onRecoUp before the new
                    // listener gets onPopUp.
                    current.splashBackgroundRecoUp();
                }
                current = new SplashScreen(activity, image, listener);
                if (listener != null) {
                    listener.onPopUp();
                }
                if (duration > 0) {
                    // A duration of 0 or less posts no timer, and the splash then stays up until
                    // hide.
                    current.view.postDelayed(new SplashRecoRunnable(current), duration);
                }
            }
        });
    }

    /**
     * Closes the splash shown on this activity, if any.
     */
    static void hide(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Matching is by identity, so a hide from any other activity leaves the current
                // splash up.
                if (current != null && current.activity == activity) {
                    current.splashBackgroundRecoUp();
                }
            }
        });
    }

    static final class SplashScreen {
        final Activity activity;
        final ImageView view;
        final ISDK.SplashListener listener;
        /**
         * Set on the first close; a later close, for example from both the timer and hide, then
         * does nothing.
         */
        boolean closed = false;

        SplashScreen(Activity activity, Drawable image, ISDK.SplashListener listener) {
            this.activity = activity;
            this.listener = listener;
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageDrawable(image);
            // Touches stop at the splash instead of reaching the game below.
            view.setClickable(true);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * Removes the splash and calls onRecoUp, once.
         */
        void splashBackgroundRecoUp() {
            if (closed) {
                return;
            }
            closed = true;
            // A screen that was already replaced does not clear current, so closing it late never
            // drops the newer splash.
            if (current == this) {
                current = null;
            }
            // A view with no ViewGroup parent is not removed, but the listener is still notified.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (listener != null) {
                listener.onRecoUp();
            }
        }
    }
}
