/*
 * Holds SDK settings in static fields that every instance shares. Any instance's setter overwrites
 * the single value the static getters return, so the last write wins, and a getter gives null
 * until its setter has run. The domain list is the one collection; it only grows and skips
 * duplicates.
 */
package com.talmeren.sdk.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK names, hosts and file names. The values are static: a subclass sets them through the
 * instance setters in its constructor, and the SDK reads them through the static getters.
 */
public class IConfig {

    /**
     * Default name of the core class. Only a getter is defined here, so this class itself never
     * changes it.
     */
    private static String classCore = "com.talmeren.sdk.core.Core";
    /**
     * Starts at 0 and, like classCore, has only a getter in this class.
     */
    private static int gameType = 0;
    private static String sdkConfigName;
    private static String apiHost;
    private static String apiLogHost;
    /**
     * Stored and returned exactly as given; nothing here checks or transforms the key.
     */
    private static String localdataProtectionKey;
    private static String externalStorageDirectory;
    private static String sdkDirectoryName;
    private static String sdkGuestOpenIdFileName;
    private static String sdkAccountInfoFileName;
    private static String sdkGoogleOrderFileName;
    private static String sdkLogFileName;
    /**
     * Final and created once, so one list object serves the whole process; only its contents
     * change.
     */
    private static final List<String> sdkDoMainList = new ArrayList<>();
    private static String sdkWebJSInterfaceExposeName;

    public static String getClassCore() {
        return classCore;
    }

    public static int getGameType() {
        return gameType;
    }

    public static String getSdkConfigFileName() {
        return sdkConfigName;
    }

    public void setSdkConfigName(String name) {
        sdkConfigName = name;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String host) {
        apiHost = host;
    }

    public static String getApiLogHost() {
        return apiLogHost;
    }

    public void setApiLogHost(String host) {
        apiLogHost = host;
    }

    public static String getLocaldataProtectionKey() {
        return localdataProtectionKey;
    }

    public void setLocaldataProtectionKey(String key) {
        localdataProtectionKey = key;
    }

    public static String getExternalStorageDirectory() {
        return externalStorageDirectory;
    }

    public void setExternalStorageDirectory(String directory) {
        externalStorageDirectory = directory;
    }

    public static String getSdkDirectoryName() {
        return sdkDirectoryName;
    }

    public void setSdkDirectoryName(String name) {
        sdkDirectoryName = name;
    }

    public static String getSdkGuestOpenIdFileName() {
        return sdkGuestOpenIdFileName;
    }

    public void setSdkGuestOpenIdFileName(String name) {
        sdkGuestOpenIdFileName = name;
    }

    public static String getSdkAccountInfoFileName() {
        return sdkAccountInfoFileName;
    }

    public void setSdkAccountInfoFileName(String name) {
        sdkAccountInfoFileName = name;
    }

    public static String getSdkGoogleOrderFileName() {
        return sdkGoogleOrderFileName;
    }

    public void setSdkGoogleOrderFileName(String name) {
        sdkGoogleOrderFileName = name;
    }

    public static String getSdkLogFileName() {
        return sdkLogFileName;
    }

    public void setSdkLogFileName(String name) {
        sdkLogFileName = name;
    }

    public static List<String> getSdkDoMainList() {
        // Returns the live list itself, so a caller that changes it changes what every later
        // caller sees.
        return sdkDoMainList;
    }

    public void addSdkDoMainList(String domain) {
        // contains uses equals, so adding "a.com" twice keeps one entry, and entries stay in the
        // order first added.
        if (!sdkDoMainList.contains(domain)) {
            sdkDoMainList.add(domain);
        }
    }

    public static String getSdkWebJSInterfaceExposeName() {
        return sdkWebJSInterfaceExposeName;
    }

    public void setSdkWebJSInterfaceExposeName(String name) {
        sdkWebJSInterfaceExposeName = name;
    }
}
