/*
 * The constructor runs before the Application's onCreate, so onelink.host must already be set when
 * the Application is created. When it is unset, no configuration is built at all.
 */
package com.talmeren.example;

import android.net.Uri;

import com.talmeren.sdk.apply.OneLinkApplication;
import com.talmeren.sdk.apply.OneLinkConfig;

/**
 * The example game's Application. The setting onelink.host (a system property) points the SDK's
 * hosts (and the domain its pages get the SDK's JS interface on) at a server of the game's choosing,
 * here the stand-in server.
 */
public class ExampleApplication extends OneLinkApplication {

    public static final String HOST_SETTING = "onelink.host";

    public ExampleApplication() {
        String host = System.getProperty(HOST_SETTING);
        if (host != null) {
            OneLinkConfig config = new OneLinkConfig();
            config.setApiHost(host);
            config.setApiLogHost(host);
            config.addSdkDoMainList(Uri.parse(host).getAuthority());
        }
    }
}
