/*
 * Marks an intent as aimed at a plugin: it is tied to the caller's package and carries the
 * plugin's class name under EXTRA_PLUGIN_CLASS, which ProxyService reads back to build the plugin.
 */
package com.talmeren.sdk.frame.proxy.internal;

import android.content.Context;
import android.content.Intent;

/**
 * An intent for a plugin activity or service: it names the plugin class, and ProxyManager points
 * it at the host component that runs the plugin.
 */
public class BIntent extends Intent {

    public static final String EXTRA_PLUGIN_CLASS = "com.talmeren.sdk.plugin_class";

    public BIntent(Context context, Class<?> pluginClass) {
        super();
        setPackage(context.getPackageName());
        putExtra(EXTRA_PLUGIN_CLASS, pluginClass.getName());
    }
}
