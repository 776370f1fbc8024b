/*
 * Hosts one plugin service per ProxyService instance. The first start or bind intent that carries
 * the plugin class extra has that class loaded by reflection, attached to this service and
 * created. Every later lifecycle call goes to that same object. If no plugin could be made, a
 * start returns START_NOT_STICKY and a bind returns null.
 */
package com.talmeren.sdk.frame.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

/**
 * Host service for plugin services: creates the plugin named in the first intent it gets and
 * hands it this service's calls.
 */
public class ProxyService extends Service {

    /**
     * Set once and kept for the service's life, so later intents that name another plugin class
     * still reach this one.
     */
    protected BasePluginService plugin;

    private BasePluginService pluginFor(Intent intent) {
        if (plugin == null && intent != null) {
            String name = intent.getStringExtra(BIntent.EXTRA_PLUGIN_CLASS);
            try {
                plugin = (BasePluginService) Class.forName(name).newInstance();
                plugin.attach(this);
                plugin.onCreate();
            } catch (Exception e) {
                BlackLog.showLogE("ProxyService cannot create plugin " + name + " -> " + e);
            }
        }
        return plugin;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BasePluginService service = pluginFor(intent);
        return service != null ? service.onStartCommand(intent, flags, startId) : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        BasePluginService service = pluginFor(intent);
        return service != null ? service.onBind(intent) : null;
    }

    @Override
    public void onDestroy() {
        // Null when no intent ever produced a plugin, and then only the framework's own teardown
        // runs.
        if (plugin != null) plugin.onDestroy();
        super.onDestroy();
    }
}
