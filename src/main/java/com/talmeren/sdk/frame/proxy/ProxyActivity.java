/*
 * Loads the plugin class named by the intent extra by reflection and attaches it. Each lifecycle
 * method then runs on this activity first and on the plugin second. If the plugin cannot be
 * created, the activity finishes in onCreate and the null checks skip every later forward.
 */
package com.talmeren.sdk.frame.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

/**
 * Host activity for plugin activities: creates the plugin named in the intent and hands it this
 * activity's lifecycle.
 */
public class ProxyActivity extends Activity {

    protected BasePluginActivity plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra(BIntent.EXTRA_PLUGIN_CLASS);
        try {
            // A missing extra makes the name null, which throws here. That case, a missing class,
            // a class without a public no-arg constructor, or a class that is not a
            // BasePluginActivity all land in the catch and leave plugin null.
            plugin = (BasePluginActivity) Class.forName(name).newInstance();
        } catch (Exception e) {
            BlackLog.showLogE("ProxyActivity cannot create plugin " + name + " -> " + e);
        }
        if (plugin != null) {
            // Attaching before any plugin call makes the plugin treat this activity as its host.
            // Its overrides then skip Activity's own lifecycle and read the window, views and
            // intent from here.
            plugin.attach(this);
            plugin.setTheme(0);
        }
        // super.onCreate runs even when loading failed, because Android requires it of every
        // onCreate, including one that then finishes.
        super.onCreate(savedInstanceState);
        if (plugin == null) {
            finish();
            return;
        }
        // The plugin's onCreate runs after the host's, so the host is fully created before the
        // plugin's own setup.
        plugin.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (plugin != null) plugin.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (plugin != null) plugin.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (plugin != null) plugin.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (plugin != null) plugin.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (plugin != null) plugin.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (plugin != null) plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (plugin != null) plugin.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (plugin != null) plugin.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The plugin is asked first and the host always dispatches afterwards; the event counts as
        // handled if either one reports true.
        boolean result = plugin != null && plugin.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || result;
    }
}
