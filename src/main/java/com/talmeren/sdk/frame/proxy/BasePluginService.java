/*
 * Service base whose lifecycle methods do nothing; subclasses supply onBind and override whatever
 * else they need.
 */
package com.talmeren.sdk.frame.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of plugin services; `that` is the hosting ProxyService, which hands it its calls.
 */
public abstract class BasePluginService extends Service {

    protected Service that = this;

    void attach(Service host) {
        that = host;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // for this start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public abstract IBinder onBind(Intent intent);
}
