/*
 * Holds shared constants, external-storage directory paths and mutable process-wide settings for
 * the SDK. Paths are built from a root fixed at class load plus names read from IConfig on each
 * call. The static fields are plain mutable globals with no synchronization.
 */
package com.talmeren.sdk.core.config;

import android.content.Context;
import android.os.Environment;

import com.talmeren.sdk.frame.IConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StoragePaths {

    public static final String pairSeparator = "||";
    /**
     * String.split takes a regex, so the pipes are escaped. The bare "||" would match the empty
     * string and split between every character.
     */
    public static final String pairSeparatorPattern = "\\|\\|";
    public static final String exitDialogImageName = "exitgamedialog_image.jpg";

    public static final String debugWarning = "当前为调测模式，请在正式上线前进行调整~";

    /**
     * This is evaluated once, when the class loads. The result has the form "<external
     * storage>/Android/".
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Android" + File.separator;


    public static final String testDirectory = externalRoot + "test" + File.separator;
    /**
     * Thirty seconds, which is 30000 ms.
     */
    public static final int timeoutMillis = 1000 * 30;
    /**
     * Fifteen minutes, which is 900000 ms.
     */
    public static final long refreshIntervalMillis = 1000 * 60 * 15;
    /**
     * Twenty-eight days, which is 2419200 seconds. The product is computed in int and then
     * widened, and it fits without overflow.
     */
    public static final long cacheDurationSeconds = 60 * 60 * 24 * 28;

    public static boolean debugMode = false;
    public static String exitDialogLinkUrl = "";
    /**
     * These stay null until assigned, so readers must check for null first.
     */
    public static HashMap<String, HashMap<String, String>> adsPlacementData = null;
    public static HashMap<String, List<String>> showCallTagData = null;

    /**
     * For example, a storage directory "game" gives "<external storage>/Android/game/".
     */
    public static String getRootDirectory() {
        return externalRoot + IConfig.getExternalStorageDirectory() + File.separator;
    }

    public static String getSdkDirectory() {
        return getRootDirectory() + IConfig.getSdkDirectoryName() + File.separator;
    }

    public static String getPackageDirectory(Context context) {
        return getRootDirectory() + context.getPackageName() + File.separator;
    }

    /**
     * Mutable event-name holders that start as empty strings.
     */
    public static class EventNames {
        public static String RegisterGameAccount = "";
        public static String AccumulatedCompleteFiveTimesVideo = "";
        public static String AccumulatedCompleteTenTimesVideo = "";
        public static String CompleteAllDailyTask = "";
        public static String CompleteNewbieTask = "";
        public static String NumberOfSuccessfulPayment = "";
    }
}
