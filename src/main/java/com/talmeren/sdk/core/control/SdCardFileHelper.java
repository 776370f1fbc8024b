/*
 * Stores short strings as AES-encrypted files on external storage and reads them back. Every
 * public method first checks that storage permission is granted and that external storage is
 * mounted, and returns false, an empty string or null when either check fails. Keys such as file
 * names, order ids and account names are turned into digests or ciphertext before they become path
 * segments. Writers pass text through encrypt and write its UTF-8 bytes. Readers collect UTF-8
 * text and pass it through decrypt. Google orders are kept as one file per order in a digested
 * directory, and getAllGoogleOrders recovers each order id by reversing the naming that
 * saveGoogleOrder applies.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.util.AesCipher;
import com.talmeren.sdk.core.util.PermissionUtil;
import com.talmeren.sdk.frame.IConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

public class SdCardFileHelper {

    private static final String TAG = "SdCardFileHelper";

    /**
     * Returns true only when the encrypted content was written and flushed. An empty name or empty
     * content, missing permission, unmounted storage or an exception during the write all give
     * false.
     */
    public static boolean saveContent(Context context, String fileName, String content) {
        if (content == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }

        if (!PermissionUtil.hasStoragePermission(context)) {
            return false;
        }

        boolean writeSuccess = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(StoragePaths.getSdkDirectory());
            // The file on disk is named by the digest of fileName, so loadContent and clearContent
            // reach the same file when they are given the same name.
            File file = new File(dir, Encryption.encodeMD5(fileName));
            if (!file.exists()) {
                // Creates the SDK directory on first use; without it, opening the stream throws
                // and the method returns false.
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                // The stream opens without append, so it truncates any earlier content and each
                // save replaces the whole file.
                fileOutputStream = new FileOutputStream(file);
                String encryptBuf = encrypt(content);
                fileOutputStream.write(encryptBuf.getBytes("utf-8"));
                fileOutputStream.flush();
                writeSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeStream(fileOutputStream);
            }
        }

        return writeSuccess;
    }

    /**
     * Returns an empty string when the context or name is missing, when permission or mounted
     * storage is lacking, or when no regular file exists under the digested name. Otherwise it
     * returns the decrypted file text.
     */
    public static String loadContent(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        String data = "";
        if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(StoragePaths.getSdkDirectory());
            File file = new File(dir, Encryption.encodeMD5(fileName));
            if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    byte[] buf = new byte[512];
                    int length;
                    // read returns -1 at end of file, so chunks of up to 512 bytes are appended
                    // until the stream is exhausted. If a read throws, the text gathered so far
                    // still goes to decrypt below.
                    while ((length = fileInputStream.read(buf)) > -1) {
                        data += new String(buf, 0, length, "utf-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeStream(fileInputStream);
                }
            }
        }

        // Empty data skips decrypt, which would return null for it, so the caller gets an empty
        // string instead.
        if (!TextUtils.isEmpty(data)) {
            data = decrypt(data);
        }

        return data;
    }

    /**
     * Returns true only when the digested file existed and was deleted. A missing file, missing
     * permission or unmounted storage all give false.
     */
    public static boolean clearContent(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return false;
        }

        BlackLog.showLogD("clear content from sd card file called");
        if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File dir = new File(StoragePaths.getSdkDirectory());
                File file = new File(dir, Encryption.encodeMD5(fileName));
                if (file.exists()) {
                    // 文件存在尝试删除
                    return file.delete();
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Follows the same encrypt-and-write path as saveContent, but the caller supplies the target
     * file, so the name is used as given and is not digested.
     */
    public static boolean writeEncryptedFile(Context context, File file, String content) {
        if (content == null || file == null || TextUtils.isEmpty(content)) {
            return false;
        }

        if (!PermissionUtil.hasStoragePermission(context)) {
            return false;
        }

        boolean writeSuccess = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                String encryptBuf = encrypt(content);
                fileOutputStream.write(encryptBuf.getBytes("utf-8"));
                fileOutputStream.flush();
                writeSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeStream(fileOutputStream);
            }
        }

        return writeSuccess;
    }

    //加密
    private static String encrypt(String content) {
        // Empty input gives null rather than ciphertext. A new AesCipher is created on each call,
        // so no cipher object is shared between calls.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return new AesCipher().encrypt(content);
    }

    //解密
    private static String decrypt(String content) {
        // Mirrors encrypt: empty input gives null, and any other text goes through a fresh
        // AesCipher.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return new AesCipher().decrypt(content);
    }

    /*
    sdkOrderId := 当前SDK内部使用的交易号
    orderContent := 存储的本地数据
     */
    public static boolean saveGoogleOrder(Context context, String sdkOrderId, String orderContent) {
        // Keeps one file per order. The directory is the digest of the configured order file name
        // under the package directory, and the file name is the encrypted sdkOrderId. Saving the
        // same sdkOrderId again overwrites that order's file.
        if (context == null || TextUtils.isEmpty(sdkOrderId)) {
            return false;
        }

        if (!PermissionUtil.hasStoragePermission(context)) {
            return false;
        }

        boolean writeSuccess = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // File would read any '/' in the encrypted id as a separator and create nested
            // directories. Turning each '/' into '_' keeps the id a single file name, and
            // getAllGoogleOrders turns '_' back into '/' before decrypting.
            String filename = Encryption.encodeMD5(IConfig.getSdkGoogleOrderFileName()) + File.separator + encrypt(sdkOrderId).replace('/', '_');
            File file = new File(StoragePaths.getPackageDirectory(context), filename);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                String encryptBuf = encrypt(orderContent);
                fileOutputStream.write(encryptBuf.getBytes("utf-8"));
                fileOutputStream.flush();

                BlackLog.showLogW(TAG, "saveGoogleOrder -> sdkOrderId = " + sdkOrderId + " orderContent = " + orderContent);

                writeSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeStream(fileOutputStream);
            }
        }

        return writeSuccess;
    }

    /**
     * Returns the decrypted content stored under sdkOrderId, or an empty string when no readable
     * file is found.
     */
    public static String readGoogleOrder(Context context, String sdkOrderId) {
        if (context == null) {
            return "";
        }

        String data = "";
        if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String filename = Encryption.encodeMD5(IConfig.getSdkGoogleOrderFileName());
            // When sdkOrderId is empty, no file segment is added, so the path is the order
            // directory itself.
            if (!TextUtils.isEmpty(sdkOrderId)) {
                filename += File.separator + encrypt(sdkOrderId).replace('/', '_');
            }
            File file = new File(StoragePaths.getPackageDirectory(context), filename);
            // The path is a directory either because sdkOrderId was empty or because of a name
            // clash, and both cases return an empty string rather than reading.
            if (file.exists() && file.isDirectory()) {
                return "";
            } else if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    byte[] buf = new byte[512];
                    int length;
                    while ((length = fileInputStream.read(buf)) > -1) {
                        data += new String(buf, 0, length, "utf-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeStream(fileInputStream);
                }
            } else {
                return "";
            }
        }

        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            String decrypt = decrypt(data);

            BlackLog.showLogW(TAG, "getGoogleOrder -> sdkOrderId = " + sdkOrderId + " orderContent = " + decrypt);

            return decrypt;
        }
    }

    /**
     * Returns a map from decrypted order id to decrypted content for each order file. It returns
     * null when there is no context, permission, mounted storage or order directory, or when no
     * file yields content, so callers never receive an empty map.
     */
    public static HashMap<String, String> getAllGoogleOrders(Context context) {
        if (context == null) {
            return null;
        }

        if (PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String filename = Encryption.encodeMD5(IConfig.getSdkGoogleOrderFileName());
            File path = new File(StoragePaths.getPackageDirectory(context), filename);
            if (path.exists() && path.isDirectory()) {
                File[] files = path.listFiles();
                HashMap<String, String> googleOrders = new HashMap<>();
                for (File file : files) {
                    // Undoes the naming in saveGoogleOrder: '_' goes back to '/' and the result is
                    // decrypted into the order id. readGoogleOrder then builds the file name from
                    // that id again, and entries whose content comes back empty are left out.
                    String sdkOrderId = decrypt(file.getName().replace('_', '/'));
                    String orderData = readGoogleOrder(context, sdkOrderId);
                    if (!TextUtils.isEmpty(orderData)) {
                        googleOrders.put(sdkOrderId, orderData);
                    }
                }
                if (googleOrders.size() > 0) {
                    return googleOrders;
                }
            }
        }

        return null;
    }

    /**
     * Writes one file per account, named by the digest of accountName inside a digested directory
     * under the SDK directory. The file holds the encrypted record built below, and writing the
     * same account again overwrites it.
     */
    public static boolean saveAccountInfo(Context context, String accountName, String password, String curTimeMillis) {
        if (context == null || TextUtils.isEmpty(accountName)) {
            return false;
        }

        // The password is not written: this file is on shared external storage.
        if (TextUtils.isEmpty(curTimeMillis)) {
            // Without a supplied time, the current epoch milliseconds are used. In both branches
            // the account name follows "||", so time 123 and account player give "123||player".
            curTimeMillis = new Date().getTime() + "";
            curTimeMillis = curTimeMillis + "||" + accountName;
        } else {
            curTimeMillis = curTimeMillis + "||" + accountName;
        }

        if (!PermissionUtil.hasStoragePermission(context)) {
            return false;
        }

        boolean writeSuccess = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String filepath = Encryption.encodeMD5(IConfig.getSdkAccountInfoFileName()) + File.separator + Encryption.encodeMD5(accountName);
            File file = new File(StoragePaths.getSdkDirectory(), filepath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                String encryptBuf = encrypt(curTimeMillis);
                fileOutputStream.write(encryptBuf.getBytes("utf-8"));
                fileOutputStream.flush();

                writeSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeStream(fileOutputStream);
            }
        }

        return writeSuccess;
    }
}
