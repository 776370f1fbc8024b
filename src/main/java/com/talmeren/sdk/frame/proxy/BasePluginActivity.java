/*
 * Lets one plugin class run either as a normal activity or inside a host, with `that` naming the
 * activity that really has a window. Every lifecycle override calls super only when not hosted.
 * When hosted, the window, views and intent are taken from the host, so plugin code written
 * against `that` or these methods works both ways.
 */
package com.talmeren.sdk.frame.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.talmeren.sdk.frame.ICore;
import com.talmeren.sdk.frame.ISDK;

/**
 * Base of plugin activities. Launched by Android, it is its own host and `that` is itself; run
 * inside a ProxyActivity, `that` is the host, which hands it the lifecycle. Permission and
 * activity results go on to the core, which asked for them.
 */
public class BasePluginActivity extends Activity {

    protected Activity that = this;
    /**
     * Read from ISDK.ICORE once, when the object is constructed.
     */
    protected ICore core = ISDK.ICORE;

    /**
     * ProxyActivity calls this before any lifecycle call, so isHosted is already true when
     * onCreate runs.
     */
    void attach(Activity host) {
        that = host;
    }

    private boolean isHosted() {
        return that != this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A hosted instance was made with newInstance and never set up by the framework, so
        // Activity's own lifecycle runs only in the host.
        if (!isHosted()) super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (!isHosted()) super.onStart();
    }

    @Override
    public void onResume() {
        if (!isHosted()) super.onResume();
    }

    @Override
    public void onPause() {
        if (!isHosted()) super.onPause();
    }

    @Override
    public void onStop() {
        if (!isHosted()) super.onStop();
    }

    @Override
    public void onDestroy() {
        if (!isHosted()) super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isHosted()) super.onActivityResult(requestCode, resultCode, data);
        // Forwarded with `that` whether hosted or not, so the core always receives the activity
        // that owns the window.
        core.onActivityResult(that, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isHosted()) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        core.onRequestPermissionsResult(that, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isHosted()) super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!isHosted()) super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A hosted plugin returns false without dispatching; the host's own dispatch handles the
        // touch.
        return !isHosted() && super.dispatchTouchEvent(ev);
    }

    @Override
    public void setTheme(int resid) {
        if (!isHosted()) {
            super.setTheme(resid);
        } else if (resid != 0) {
            that.setTheme(resid);
        }
    }

    @Override
    public Window getWindow() {
        return isHosted() ? that.getWindow() : super.getWindow();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return isHosted() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Intent getIntent() {
        return isHosted() ? that.getIntent() : super.getIntent();
    }
}
