/*
 * Lists raw file names: two error pages in every case, plus eight jar files and one sdk_-prefixed
 * entry only when GameConfig.getModuleMultidexControl returns true. The list therefore holds
 * either 2 or 11 entries. Like the other lists, it is static and replaced by each construction.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;

import com.black.tools.log.CustomLog;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.load.LoadHelper;

import java.util.ArrayList;
import java.util.List;

public class RawFileList {

    private static List<RawFile> rawFiles;

    public static class RawFile {
        String rawFileName;

        public RawFile(String raw) {
            rawFileName = raw;
        }
    }

    public RawFileList(Context context) {
        rawFiles = new ArrayList<>();

        RawFile rawErrorEN = new RawFile("error_en.html");
        rawFiles.add(rawErrorEN);

        RawFile rawErrorZH = new RawFile("error_zh.html");
        rawFiles.add(rawErrorZH);

        // The flag is read once, so a later change has no effect until a new RawFileList is built.
        // It is logged before the early return, so both outcomes leave a trace.
        boolean moduleMultidexControl = GameConfig.getModuleMultidexControl();
        CustomLog.showLogW("RawFileList -> GameConfig.getModuleMultidexControl() " + moduleMultidexControl);
        if (!moduleMultidexControl) {
            return;
        }

        rawFiles.add(new RawFile("facebook_sdk_4_42_0.jar"));
        rawFiles.add(new RawFile("twitter_sdk_3_3_0.jar"));
        rawFiles.add(new RawFile("amazon_sdk_3_0_6.jar"));
        rawFiles.add(new RawFile("wechat_sdk_5_3_1.jar"));
        rawFiles.add(new RawFile("audience_network_sdk_ads_5_3_1.jar"));
        rawFiles.add(new RawFile("play_services_sdk_ads_15_0.1.jar"));
        rawFiles.add(new RawFile("unity_sdk_ads_3_1_0.jar"));
        rawFiles.add(new RawFile("vungle_sdk_ads_6_3_24.jar"));

        rawFiles.add(new RawFile("sdk_" + LoadHelper.HACK_APK));

    }

    public List<RawFile> getList() {
        return rawFiles;
    }
}
