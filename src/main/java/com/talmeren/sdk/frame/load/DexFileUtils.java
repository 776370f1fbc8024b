/*
 * Manages the three private files in the app's files dir that hold the hot-update dex: file_dex,
 * its backup file_backup, and the download file_temp. Writers always delete the target before
 * writing it. Moves copy source to target and then delete the source, so a successful move leaves
 * only one file. writePrivateFileSwap chains two moves to rotate a new file in behind a backup,
 * restoresDexFile reverses that, and readPrivateFileCache hands out a copy in the cache dir rather
 * than the stored file.
 */
package com.talmeren.sdk.frame.load;

import android.content.Context;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DexFileUtils {
    private final static String tag = "DexFileUtil";

    /**
     * Every delete runs regardless of the others. The result is true only when all three files
     * existed and were removed, because Context.deleteFile returns false for a missing file.
     */
    public static boolean deleteAllPrivateFile(Context context) {
        try {
            boolean deleteDex = context.deleteFile(AsyLoadTask._FILENAME_DEX);
            BlackLog.showLogI(tag, "deleteAllPrivateFile -> " + AsyLoadTask._FILENAME_DEX + " deleteFile = " + deleteDex);
            boolean deleteBackup = context.deleteFile(AsyLoadTask._FILENAME_BACKUP);
            BlackLog.showLogI(tag, "deleteAllPrivateFile -> " + AsyLoadTask._FILENAME_BACKUP + " deleteFile = " + deleteBackup);
            boolean deleteTemp = context.deleteFile(AsyLoadTask._FILENAME_TEMP);
            BlackLog.showLogI(tag, "deleteAllPrivateFile -> " + AsyLoadTask._FILENAME_TEMP + " deleteFile = " + deleteTemp);
            return deleteDex && deleteBackup && deleteTemp;
        } catch (Exception e) {
            BlackLog.showLogE(tag, "writePrivateFile = " + e.toString());
        }
        return false;

    }

    /**
     * Returns false for a missing file as well as for a failed delete.
     */
    public static boolean deletePrivateFile(Context context, String fileName) {
        try {
            return context.deleteFile(fileName);
        } catch (Exception e) {
            BlackLog.showLogE(tag, "writePrivateFile = " + e.toString());
        }
        return false;
    }

    public static File getDexFileCache(Context context) {
        return readPrivateFileCache(context, AsyLoadTask._FILENAME_DEX);
    }

    /**
     * Copies files/<name> to cache/<name>.jar and returns that copy. The suffix is added on every
     * call.
     */
    public static File readPrivateFileCache(Context context, String fileName) {
        File outFile = null;
        try {
            outFile = new File(context.getCacheDir(),fileName + ".jar");
            // The input is opened before the output, so a missing source throws here and the
            // method returns null without creating the cache copy.
            FileInputStream input = context.openFileInput(fileName);
            FileOutputStream output = new FileOutputStream(outFile);
            StreamUtils.copyStream(input, output);
        } catch (Exception e) {
            outFile = null;
            BlackLog.showLogE(tag, "readPrivateFile  err = " + e.toString());
        }
        return outFile;
    }

    /**
     * Returns null when the file does not exist.
     */
    public static InputStream readPrivateFileInputStream(Context context, String fileName) {
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    //file_backup 覆盖 file_dex
    public static void restoresDexFile(Context context) {
        // On success file_backup is deleted, so a second restore has nothing to copy.
        writePrivateFileCover(context, AsyLoadTask._FILENAME_BACKUP, AsyLoadTask._FILENAME_DEX);
    }

    public static boolean writePrivateFile(Context context, String fileName, InputStream in) {
        try {
            // The old file is deleted first, so new content never mixes with old.
            deletePrivateFile(context, fileName);
            FileOutputStream out = context.openFileOutput(fileName, context.MODE_PRIVATE);
            BlackLog.showLogD(tag, "writePrivateFile = " +
                    context.getFilesDir() + File.separator + fileName);
            StreamUtils.copyStream(in, out);
            return true;
        } catch (Exception e) {
            BlackLog.showLogE(tag, "writePrivateFile = " + e.toString());
        }
        return false;
    }

    //source 覆盖 target，成功后删除 source；返回 1 成功，0 IO异常，2 其他异常
    public static int writePrivateFileCover(Context context, String source, String target) {
        int result = 0;
        try {
            // The target is deleted up front, and if the copy then fails the catch deletes the
            // partial target too, so a failed move leaves no target at all.
            deletePrivateFile(context, target);
            InputStream in = readPrivateFileInputStream(context, source);
            FileOutputStream out = context.openFileOutput(target, context.MODE_PRIVATE);
            StreamUtils.copyStream(in, out);
            // Success is recorded before the source is deleted; the result of that delete is only
            // logged.
            result = 1;
            boolean deleteFile = deletePrivateFile(context, source);
            BlackLog.showLogI(tag, target + " copy = success");
            BlackLog.showLogI(tag, source + " delete = " + deleteFile);
        } catch (IOException e) {
            BlackLog.showLogE(tag, "writePrivateFileSwap 0 IOException = " + e.toString());
            // An IOException gives 0, which writePrivateFileSwap treats as fatal. Any other
            // exception gives 2.
            result = 0;
            //删除失败的文件
            boolean deleteFile = deletePrivateFile(context, target);
            BlackLog.showLogI(tag, target + " delete = " + deleteFile);
        } catch (Exception e) {
            BlackLog.showLogE(tag, "writePrivateFileSwap 2 Exception = " + e.toString());
            result = 2;
            boolean deleteFile = deletePrivateFile(context, target);
            BlackLog.showLogE(tag, target + " delete = " + deleteFile);
        }
        return result;
    }

    //dst 先备份到 backup，再用 src 覆盖 dst
    public static boolean writePrivateFileSwap(Context context, String dst, String backup, String src) {
        boolean swapSuccess = false;
        // Step one moves dst to backup, which also removes dst when it succeeds.
        int backupResult = writePrivateFileCover(context, dst, backup);
        // A result of 1 means the backup is in place, so the new file can take dst's name.
        if (backupResult == 1) {
            BlackLog.showLogD(tag, "writePrivateFileSwap : Dex -> Backup success");
            int copyResult = writePrivateFileCover(context, src, dst);
            if (copyResult == 1) {
                swapSuccess = true;
                BlackLog.showLogD(tag, "writePrivateFileSwap : Temp -> Dex success");
            } else {
                swapSuccess = false;
                BlackLog.showLogE(tag, "writePrivateFileSwap : Temp -> Dex fail");
            }
        } else if (backupResult == 2) {
            // Code 2 still tries the copy, so the swap can succeed without a fresh backup. The old
            // backup is already gone, because writePrivateFileCover deleted its target first.
            swapSuccess = false;
            BlackLog.showLogE(tag, "writePrivateFileSwap : Dex -> Backup fail");
            int copyResult = writePrivateFileCover(context, src, dst);
            if (copyResult == 1) {
                swapSuccess = true;
                BlackLog.showLogD(tag, "writePrivateFileSwap : Temp -> Dex success");
            } else {
                swapSuccess = false;
                BlackLog.showLogE(tag, "writePrivateFileSwap : Temp -> Dex fail");
            }
        } else {
            // Code 0 stops before src is touched. The IOException came during the copy, before
            // dst's delete, so both src and dst are left in place.
            swapSuccess = false;
            BlackLog.showLogE(tag, "writePrivateFileSwap : Dex -> Backup fail");
        }
        return swapSuccess;
    }
}
