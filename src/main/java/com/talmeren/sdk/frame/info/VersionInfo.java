/*
 * Holds the SDK's version numbers as static state and saves the last applied version in shared
 * preferences, so the loader can tell whether the packaged SDK is newer than a hot-updated one.
 * sdkVersionCode is the packaged build's number and coreVersionCode the running logic's number;
 * getCoreVersionCode falls back from the second to the first. A nested holder keeps the
 * force-update target, link and note sent by the server. Both codes read 0 until their setters
 * run, so the getters mean nothing before that.
 */
package com.talmeren.sdk.frame.info;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.util.SharedPreHelper;

/**
 * 获取逻辑版本
 * 主工程版本、VersionCode
 */
public class VersionInfo {
    //主工程版本
    private static int sdkVersionCode;
    //当前版本
    private static int coreVersionCode = 0;

    /**
     * 默认优先取coreVersion，coreVersion未设置时取sdkVersionCode
     */
    public static int getCoreVersionCode() {
        // Zero or negative means unset, because setCoreVersionCode never stores a value below 1.
        // For example, packaged 10 with core unset returns 10.
        if (coreVersionCode <= 0) {
            return sdkVersionCode;
        }
        return coreVersionCode;
    }

    /**
     * sdk上次存储的版本号
     */
    public static int getSdkNewestVersionOfSp(Context context) {
        // The default is the packaged code, so while nothing is stored the result equals
        // getSdkVersionCode.
        int sdkNewestVersionOfSp = SharedPreHelper.getInt(
                context, SharedPreHelper._KEY_NEWEST_VERSION, getSdkVersionCode());
        BlackLog.showLogD("getSdkNewestVersionOfSp = " + sdkNewestVersionOfSp);
        return sdkNewestVersionOfSp;
    }

    /**
     * 编译Jar包时版本号
     */
    public static int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public static String getVersionInfo() {
        // Produces for example "[gameId:10->12]" for packaged version 10 running core version 12.
        return "[" + GameConfig.getGameId() + 
                ":" + getSdkVersionCode() + 
                "->" + getCoreVersionCode() + "]";
    }

    public static boolean isPackageSdkVersionGreaterThanSdkVersion(Context context) {
        // Example: packaged 13 against stored 12 gives true. With nothing stored, both sides are
        // the same number and the result is false.
        return getSdkVersionCode() > getSdkNewestVersionOfSp(context);
    }

    /**
     * 存储当前SDK版本号
     */
    public static void putSdkNewestVersionToSp(Context context) {
        // Stores the effective core code, not the packaged one. After a hot update reports 12 over
        // packaged 10, the stored 12 keeps later comparisons false until a package above 12 ships.
        int sdkVersion = getCoreVersionCode();
        BlackLog.showLogI("putSdkNewestVersionToSp -> SDK_VERSION = " + sdkVersion);
        SharedPreHelper.putInt(context,
                SharedPreHelper._KEY_NEWEST_VERSION,
                sdkVersion);
    }

    public static void setCoreVersionCode(int versionCode) {
        // Non-positive input is ignored and the previous value stays.
        if (versionCode > 0) {
            VersionInfo.coreVersionCode = versionCode;
        }
    }

    /**
     * 修改sdkVersionCode，仅接受>0的值
     */
    public static void setSdkVersionCode(int versionCode) {
        if (versionCode > 0) {
            VersionInfo.sdkVersionCode = versionCode;
        }
    }

    /**
     * Written by the force-update branch of LoadHelper.startDown and read through the getters. All
     * fields start as 0 or null.
     */
    public static class ForceUpdateVersionInfo {
        private static int forceUpdateVersionCode;
        private static String forceUpdateUrl;
        private static String forceUpdateNote;

        public static String getForceUpdateNote() {
            return forceUpdateNote;
        }

        public static String getForceUpdateUrl() {
            return forceUpdateUrl;
        }

        public static int getForceUpdateVersionCode() {
            return forceUpdateVersionCode;
        }

        public static void setForceUpdateVersionInfo(
                String targetVersion, String forceUpdateUrl,
                String forceUpdateNote) {
            // A null or non-numeric target leaves the previous code (0 at first), while the link
            // and note below are still replaced.
            try {
                ForceUpdateVersionInfo.forceUpdateVersionCode
                        = Integer.parseInt(targetVersion);
            } catch (Exception e) {
            }
            ForceUpdateVersionInfo.forceUpdateUrl = forceUpdateUrl;
            ForceUpdateVersionInfo.forceUpdateNote = forceUpdateNote;
        }
    }
}
