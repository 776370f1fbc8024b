// Stand-in for the com.black.tools utility library's RawUtils (raw resource checks and cache copies).
package com.black.tools.res;

import android.content.Context;
import android.net.Uri;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawUtils {

    /** An id from ResIdUtils names a raw resource when it is positive (0 means not found). */
    public static boolean isExistRaw(int rawResId) {
        return rawResId > 0;
    }

    /** Copies the raw resource to cacheDir/fileName and returns that file's "file://" URI. */
    public static String getRawCacheUri(Context context, int rawResId, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            out = new FileOutputStream(file);
            StreamUtils.copyStream(in, out);
        } catch (IOException e) {
            BlackLog.showLogE("RawUtils -> getRawCacheUri : " + e.toString());
        } finally {
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
        return Uri.fromFile(file).toString();
    }
}
