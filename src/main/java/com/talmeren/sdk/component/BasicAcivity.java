/*
 * Base activity that handles orientation requests on Android 8.0 (API 26) for apps targeting 26 or
 * higher whose window theme is translucent or floating. In that case onCreate clears the
 * orientation stored in the activity's info before the base class runs, and
 * setRequestedOrientation drops the request. On any other device or theme, both pass through
 * unchanged. Both checks read non-public platform members by reflection, and any reflection
 * failure counts as not translucent or not unlocked.
 */
package com.talmeren.sdk.component;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.proxy.ProxyActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BasicAcivity extends ProxyActivity {

    // android 8.0使用 setRequestedOrientation 会异常，对 activity 进行解锁
    private boolean unlockOrientation() {
        boolean result = false;
        try {
            // Reads the private ActivityInfo held by Activity and sets its orientation to
            // unspecified in place; any exception from the reflective lookup is printed and the
            // method returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            int oldOrientation = info.screenOrientation;
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
            BlackLog.showLogW("avoid calling fixOrientation when Oreo. screenOrientation First:" + oldOrientation + " Last:" + info.screenOrientation);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    private boolean checkTranslucentWindow() {
        boolean result = false;
        try {
            // Loads the internal Window styleable array, resolves it against this activity's theme
            // and passes the result to the static ActivityInfo.isTranslucentOrFloating; a failure
            // at any step leaves the result false.
            int[] r_styleable_windows = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(r_styleable_windows);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (Boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int SDK_INT = Build.VERSION.SDK_INT;
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // Runs before super.onCreate so the base class already sees the unspecified orientation.
        if (Build.VERSION_CODES.O == SDK_INT && targetSdkVersion >= Build.VERSION_CODES.O && checkTranslucentWindow()) {
            boolean result = unlockOrientation();
            BlackLog.showLogW("onCreate fixOrientation when Oreo, result = " + result + " sdkInt:" + SDK_INT + " targetSdkVersion:" + targetSdkVersion);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        int SDK_INT = Build.VERSION.SDK_INT;
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        if (Build.VERSION_CODES.O == SDK_INT && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O && checkTranslucentWindow()) {
            BlackLog.showLogW("avoid calling setRequestedOrientation when Oreo. sdkInt:" + SDK_INT + " targetSdkVersion:" + targetSdkVersion);
            return;
        }
        BlackLog.showLogV("avoid calling setRequestedOrientation when Oreo.");
        super.setRequestedOrientation(requestedOrientation);
    }
}
