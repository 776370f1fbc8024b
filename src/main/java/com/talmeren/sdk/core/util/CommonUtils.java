/*
 * Holds small input checks (email shape, http/https prefix, password length) and a debug aid that
 * records SDK interface calls. showSnackbar formats a method name with its discrepancy list, may
 * show a toast, buffers the text in the static logs list in debug mode, and opens
 * SnackbarPluginActivity when a marker directory exists. saveLogs later writes the buffered
 * entries to a timestamped file and clears the buffer, so it only has something to write after
 * showSnackbar has run in debug mode.
 */
package com.talmeren.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.component.activity.SnackbarPluginActivity;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.frame.IConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * 邮箱格式简单验证
     */
    public static boolean isEmail(String email) {
        String reg = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-_.])+[A-Za-z0-9]{2,5}$";

        return email.matches(reg);
    }

    /**
     * URL格式验证
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.indexOf("https://") == 0 || url.indexOf("http://") == 0;
    }

    public static boolean isPasswordLength(String password) {
        // Length counts UTF-16 chars and both bounds are inclusive: lengths 6 and 16 pass, 5 and
        // 17 fail.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * Buffer of formatted calls, created lazily by addLog and set back to null by saveLogs after
     * writing.
     */
    private static List<String> logs;

    private static void addLog(String log) {
        if (logs == null) {
            logs = new ArrayList<>();
        }
        logs.add(log);
    }

    public static void showSnackbar(String method, List<String> discrepancies) {
        Activity activity = Core.getGameActivity();

        if (StoragePaths.debugMode && null != activity) {
            BlackLog.Toast(activity, "Test: ISDK.Interface -> " + method + " is called", false);
        }

        // The marker directory under the test directory is named by the MD5 of a fixed word. Its
        // existence alone, independent of debugMode, lets the plugin activity open.
        File testFileDirectory = new File(StoragePaths.testDirectory, Encryption.encodeMD5("snackbar"));
        StringBuilder builder = new StringBuilder(method + " -> ");

        // Entries alternately start a new line or a tab, giving two per line: for [a, b, c] the
        // text is "m -> " then newline "[a]" tab "[b]" newline "[c]". A null list throws in this
        // loop.
        boolean chapter = true;
        for (String discrepancy : discrepancies) {
            builder.append(chapter ? "\n" : "\t").append("[").append(discrepancy).append("]");
            chapter = !chapter;
        }

        if (StoragePaths.debugMode) {
            addLog(builder.toString());
        }

        if (null != activity && testFileDirectory.exists()) {
            SnackbarPluginActivity.launch(activity, builder, discrepancies);
        }
    }

    public static void saveLogs(Context context) {
        if (!StoragePaths.debugMode) {
            return;
        }

        // Nothing is written or cleared when the buffer is null or empty.
        if (logs != null && logs.size() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HH", Locale.getDefault());
            String timeNow = sdf.format(new Date(currentTimeMillis));

            // The path is package directory / SDK log file name / hourly folder (pattern
            // yyyyMMdd-HH) / current millis + ".log", so each call writes a new file grouped by
            // hour.
            File logFile = new File(
                    StoragePaths.getPackageDirectory(context),
                    IConfig.getSdkLogFileName() + File.separator + timeNow + File.separator + currentTimeMillis + ".log"
            );

            BlackLog.showLogD("saveLogDateToFile file: " + logFile.getAbsolutePath());

            if (!logFile.exists()) {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                try {
                    // If the file cannot be created the method returns early and keeps logs, so
                    // the entries can be written on a later call.
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            FileWriter writer = null;
            try {
                writer = new FileWriter(logFile);

                for (String log : logs) {
                    BlackLog.showLogD("saveLogDateToFile log: " + log);
                    writer.append(log + "\n\n");
                }

                writer.flush();
                writer.close();
            } catch (IOException e) {

            } finally {
                StreamUtils.closeStream(writer);
            }

            // Reached even when writing failed, because the IOException above is swallowed, so the
            // buffer is dropped either way.
            logs = null;
        }
    }
}
