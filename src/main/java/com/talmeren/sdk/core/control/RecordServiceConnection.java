/*
 * Receives the binder of the local recording service, stores the service in
 * RecordScreenControl.pluginService, and pushes the display size and density to it.
 */
package com.talmeren.sdk.core.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talmeren.sdk.core.component.service.RecordScreenPluginService;

final class RecordServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a LocalBinder from a service in the same process; any other
        // binder throws ClassCastException.
        RecordScreenPluginService.LocalBinder binder = (RecordScreenPluginService.LocalBinder) service;
        RecordScreenControl.pluginService = binder.getServiceObject();
        // initRecordScreen reads these values from the display before it binds; otherwise the
        // fields hold 720, 1280 and 360.
        RecordScreenControl.pluginService.setConfig(RecordScreenControl.screenWidth, RecordScreenControl.screenHeight, RecordScreenControl.screenDensity);
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
