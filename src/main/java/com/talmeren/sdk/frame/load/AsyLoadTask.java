/*
 * Downloads one hot-update dex over HTTP GET, checks it against a token issued by the server, and
 * installs it as the private file file_dex, keeping the previous copy as file_backup.
 * startDownload runs the whole sequence synchronously on the caller's thread and reports through
 * Callback. Data flows from the connection into file_temp, is verified there, and is then swapped
 * in through DexFileUtils.writePrivateFileSwap. If file_dex already exists with the same length
 * and a matching token, no body is downloaded.
 */
package com.talmeren.sdk.frame.load;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.info.GameConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

class AsyLoadTask {
    private final String tag = "AsyLoadTask";
    private Context context;
    private String url;
    private String token;
    /**
     * Set only once the server answers 200. After that, further startDownload calls on this
     * instance return false without making a request.
     */
    private boolean downloadStarted = false;
    private Callback callback;
    /**
     * Holds the Content-Length, which is -1 when the server sends none.
     */
    private long fileSize = 0;

    public static final String _FILENAME_DEX = "file_dex";
    public static final String _FILENAME_TEMP = "file_temp";
    public static final String _FILENAME_BACKUP = "file_backup";

    public AsyLoadTask(Context context, String url, String token, Callback callback) {
        this.context = context;
        this.url = url;
        this.token = token;
        this.callback = callback;
    }

    interface Callback {
        void onSuccess(long fileSize);

        void onError(String msg);
    }

    /**
     * The expected token is the MD5 of the Base64 text of (the file's MD5 followed by the game
     * client secret), and it must equal the trimmed token. A null or empty token always fails, so
     * a download without a token never completes.
     */
    private boolean checkToken(File file) {
        BlackLog.showLogD(tag,"start checkToken ");
        if(TextUtils.isEmpty(token)) {
            return false;
        }
        String apkMD5 = Encryption.encodeMD5(file);
        BlackLog.showLogD(tag,"decodAPKMD5 = [" + apkMD5 +"]");
        String secretKey = GameConfig.getGameClientSecret();
        // getBytes uses the platform default charset, so the digest only matches the server's if
        // both sides encode the text the same way.
        String data = Base64.encode((apkMD5 + secretKey).getBytes());
        String md5 = Encryption.encodeMD5(data);
        BlackLog.showLogD(tag,"Token md5 = [" + md5 +"]");
        return md5.equals(token.trim());
    }

    private boolean downloadFile() {
        try {
            //建立连接
            URL downloadUrl = new URL(this.url);
            BlackLog.showLogI("URL = " + url);
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            /**设置请求属性*/
            conn.setRequestMethod("GET");
            /**每次读取分块数据是否断开连接*/
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Allows 20 s to connect and 60 s between reads.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setAllowUserInteraction(true);
            int code = conn.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                downloadStarted = true;
                this.fileSize = conn.getContentLength();
                BlackLog.showLogI("fileSize = " + fileSize);

                // Returns a copy of file_dex placed in the cache dir, or null when file_dex cannot
                // be read.
                File fileCache = DexFileUtils.readPrivateFileCache(context,
                        _FILENAME_DEX);
                // When Content-Length is -1 the length test never holds, so the file is downloaded
                // again.
                if (fileCache != null && fileCache.exists() && (fileSize == fileCache.length()) && checkToken(fileCache)) {
                    BlackLog.showLogI(tag, "文件存在,已下载完成");
                    callback.onSuccess(this.fileSize);
                    return true;
                }

                //文件不存在或与本次文件不同则写入Temp
                BlackLog.showLogI(tag,"downloadFile -> fileName = " + _FILENAME_DEX);
                /* 取到文件的内容流buff */
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream(), 100 * 1024);
                // Writes to file_temp first, so a failed or rejected download never touches
                // file_dex.
                if (!DexFileUtils.writePrivateFile(context, _FILENAME_TEMP, in)) {
                    callback.onError("下载失败 down写入私有异常");
                    return false;
                }

                // The temp file is checked where openFileOutput placed it, in the files dir.
                if (!checkToken(new File(context.getFilesDir(), _FILENAME_TEMP))) {
                    callback.onError("下载失败 Token检验异常");
                    return false;
                }

                // Moves file_dex to file_backup and then file_temp to file_dex. The backup is what
                // DexFileUtils.restoresDexFile later puts back.
                if(!DexFileUtils.writePrivateFileSwap(context, _FILENAME_DEX, _FILENAME_BACKUP, _FILENAME_TEMP)) {
                    callback.onError("下载失败 私有交换异常");
                    return false;
                }
                callback.onSuccess(this.fileSize);
                return true;
            }

        } catch (Exception e) {
            callback.onError("下载失败 Exception = " + e.toString());
            e.printStackTrace();
            return false;
        }
        // Reached for any response other than 200.
        callback.onError("未知异常");
        return false;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isStartDownload() {
        return downloadStarted;
    }

    /**
     * Returns true only for a verified file. Every false result except the repeated-call case has
     * already been reported through onError.
     */
    public boolean startDownload() {
        if (isStartDownload()) {
            return false;
        }
        BlackLog.showLogI(tag, "startDownload = true");
        return downloadFile();
    }
}
