/*
 * Fills in the SDK settings through IConfig setters in its constructor: config name, API and log
 * hosts, local data key, storage directory and file names, allowed domain, and the JavaScript
 * interface name for web pages.
 */
package com.talmeren.sdk.apply;

import com.talmeren.sdk.frame.IConfig;

public class OneLinkConfig extends IConfig {

    public OneLinkConfig() {
        setSdkConfigName("onelink-sdkconfig");

        setApiHost("https://api.sdkhost.example/");
        setApiLogHost("https://adlog.sdkhost.example/");
        setLocaldataProtectionKey("onelink_sdk");
        setExternalStorageDirectory("onelink");
        setSdkDirectoryName("com.talmeren.sdk");
        setSdkGuestOpenIdFileName("onelink_sdk_guest_openid");
        setSdkAccountInfoFileName("onelink_sdk_accountinfo");
        setSdkGoogleOrderFileName("onelink_sdk_googleorder");
        setSdkLogFileName("onelink_sdk_log");
        addSdkDoMainList("api.sdkhost.example");
        setSdkWebJSInterfaceExposeName("onelink");
    }
}
