package com.talmeren.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.talmeren.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1402;
    public static final String VERSION_NAME = "1.4.2";
    public static final String BUNDLE_DATE = "2019-09-05 19:30:38";
    public static final String VERSION_DATE = "2019-09-05 19:30:00";
}
