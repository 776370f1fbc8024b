/*
 * Copies a jar bundled as an Android raw resource out to a file on disk, and checks whether such a
 * resource is bundled. Both methods map a file name to a resource name the same way: they drop the
 * last extension, replace each '-' and '.' with '_', and look the name up in the
 * "com.talmeren.sdk" package.
 */
package com.talmeren.sdk.frame.util;

import android.content.Context;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.black.tools.res.RawUtils;
import com.black.tools.res.ResIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawUtil {

    /**
     * Any existing file at the target path is deleted first. When no raw resource matches, nothing
     * is copied and the returned File names a path that no longer exists, so callers must check
     * exists() before using it.
     */
    public static File copyJarRaw(Context context, String jarFileName, File fileDir) throws IOException, NullPointerException
    {
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }

        File jarFile = new File(fileDir, jarFileName);
        if(jarFile.exists()){
            boolean delete = jarFile.delete();
            BlackLog.showLogD("RawUtil - delete = " + delete);
        }

        // For "patch-1.2.jar" the last dot is at index 9, which gives "patch-1.2" and then
        // "patch_1_2". A name with no dot keeps its full length.
        int index = jarFileName.lastIndexOf(".");
        index = index < 0 ? (jarFileName.length()) : index;
        String jarResName = jarFileName.substring(0, index);
        jarResName = jarResName.replaceAll("[-.]", "_");

        int rawResIDByResName = new ResIdUtils("com.talmeren.sdk").getRawResIDByResName(jarResName);
        BlackLog.showLogD("RawUtil - jarResName = " + jarResName + " rawResIDByResName = " + rawResIDByResName);
        // An id of 0 or less skips the copy entirely.
        if(rawResIDByResName > 0) {
            InputStream is = context.getResources().openRawResource(rawResIDByResName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jarFile);
                StreamUtils.copyStream(is, fos);
            } finally {
                // Closing in finally releases both streams even when the copy fails and its
                // IOException propagates to the caller.
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
        }

        return jarFile;
    }

    public static boolean isExistJarRaw(String jarFileName)
    {
        int index = jarFileName.lastIndexOf(".");
        index = index < 0 ? (jarFileName.length()) : index;
        String fileName = jarFileName.substring(0, index);
        fileName = fileName.replaceAll("[-.]", "_");
        int rawResIDByResName = new ResIdUtils("com.talmeren.sdk").getRawResIDByResName(fileName);
        return RawUtils.isExistRaw(rawResIDByResName);
    }
}
