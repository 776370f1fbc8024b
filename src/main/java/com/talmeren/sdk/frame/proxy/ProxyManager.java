/*
 * Routes plugin components through fixed host classes. Each start, stop or bind call rewrites the
 * BIntent's component to the host activity or host service, by class name in the caller's package,
 * and then hands it to the framework. The plugin class therefore travels only as the intent's
 * extra. Every caller shares the single instance, which holds no state.
 */
package com.talmeren.sdk.frame.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;

import com.talmeren.sdk.frame.proxy.internal.BIntent;

/**
 * Starts plugin activities and services inside the host components that the manifest declares.
 */
public class ProxyManager {

    /**
     * Host classes are given as plain strings, so they must match the manifest entries exactly as
     * written here; setClassName pairs them with the caller's package.
     */
    private static final String HOST_ACTIVITY = "com.talmeren.sdk.component.BasicAcivity";
    private static final String HOST_SERVICE = "com.talmeren.sdk.component.BasicService";

    private static final ProxyManager instance = new ProxyManager();

    public static ProxyManager getInstance() {
        return instance;
    }

    public void startPluginActivity(Activity activity, BIntent intent) {
        intent.setClassName(activity, HOST_ACTIVITY);
        activity.startActivity(intent);
    }

    public void startPluginService(Context context, BIntent intent) {
        intent.setClassName(context, HOST_SERVICE);
        context.startService(intent);
    }

    public void stopPluginService(Activity activity, BIntent intent) {
        intent.setClassName(activity, HOST_SERVICE);
        activity.stopService(intent);
    }

    public boolean bindPluginService(Context context, BIntent intent, ServiceConnection connection, int flags) {
        intent.setClassName(context, HOST_SERVICE);
        return context.bindService(intent, connection, flags);
    }

    /**
     * Unbinding goes by the connection object that was passed to bindPluginService.
     */
    public void unBindPluginService(Activity activity, BIntent intent, ServiceConnection connection) {
        activity.unbindService(connection);
    }
}
