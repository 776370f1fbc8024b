/*
 * Both methods resolve names against the same getFilesDir() base and use UTF-8, so anything
 * written can be read back by the same name. Failures are printed and turned into false or "",
 * never thrown. An empty file and a missing file both read back as "".
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Text files in the app's private files directory (getFilesDir()). An empty string means the
 * file is absent or unreadable.
 */
public class AppFileStore {

    public static boolean writeContent(Context context, String fileName, String content) {
        if (context == null || TextUtils.isEmpty(fileName) || content == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The stream is opened without append, so each write replaces the file's whole
            // content; writing "" leaves an empty file.
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            out.write(content.getBytes("utf-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeStream(out);
        }
    }

    public static String readContent(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int length;
            // Copies 512-byte chunks until read returns -1 at the end of the file.
            while ((length = in.read(buf)) > -1) {
                bytes.write(buf, 0, length);
            }
            // Decoding only after all bytes are collected means a multi-byte UTF-8 character split
            // across two chunks is still decoded correctly.
            return bytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            StreamUtils.closeStream(in);
        }
    }
}
