/*
 * Both showSplash overloads check their inputs, build a Drawable and pass it to
 * SplashManager.show, which does the display on the UI thread. Input errors go straight to
 * listener.onError on the calling thread, and SplashManager is then never called. hideSplash
 * passes the activity to SplashManager.hide, which closes a splash only if that same activity
 * showed it.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * The game's splash: splashPopUp shows it over the game's activity, splashRecoUp removes it. The
 * image is a drawable of the app named by the game, or else the one makeSplashBitmap draws.
 */
public class SplashControl {

    /**
     * A screen-sized black bitmap with the app's icon in the middle; null without an activity or
     * when drawing fails. SplashActivity also uses it when no background is configured.
     */
    public static Bitmap makeSplashBitmap(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // A full-screen ARGB_8888 bitmap takes 4 bytes per pixel: at 1080x1920 that is
            // 8,294,400 bytes.
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            Drawable icon = activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo());
            // The icon's side is a quarter of the shorter screen edge, centred on the screen. At
            // 1080x1920: size 270, left (1080-270)/2 = 405, top (1920-270)/2 = 825, so the icon
            // spans 405..675 across and 825..1095 down.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) / 4;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showSplash(Activity activity, long duration, ISDK.SplashListener listener) {
        // A finishing activity is reported like a null one, as a parameter error.
        if (activity == null || activity.isFinishing()) {
            notifyError(listener, ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }
        Bitmap bitmap = makeSplashBitmap(activity);
        // A drawing failure is reported as a program exception, which callers can tell apart from
        // a parameter error.
        if (bitmap == null) {
            notifyError(listener, ErrorCodes.PROGRAM_EXCEPTION_INFO);
            return;
        }
        SplashManager.show(activity, new BitmapDrawable(activity.getResources(), bitmap), duration, listener);
    }

    /**
     * resName names a drawable of the app; an unknown name is reported through onError.
     */
    public static void showSplash(Activity activity, long duration, String resName, ISDK.SplashListener listener) {
        if (activity == null || activity.isFinishing() || resName == null) {
            notifyError(listener, ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }
        // getIdentifier returns 0 when the app's own package has no drawable of that name.
        int resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
        if (resId == 0) {
            notifyError(listener, ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }
        SplashManager.show(activity, activity.getResources().getDrawable(resId), duration, listener);
    }

    public static void hideSplash(Activity activity) {
        // A null activity is ignored without any callback, unlike in showSplash.
        if (activity != null) {
            SplashManager.hide(activity);
        }
    }

    /**
     * Without a listener the error is dropped silently.
     */
    private static void notifyError(ISDK.SplashListener listener, ErrorInfo error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
