/*
 * Drives startup loading of SDK code and a background check for hot updates. init must run first
 * because it sets the static dex, apk and sdk directories. It injects the bundled SDK plugin
 * unless a cached hot-update dex takes its place, plus a fixed set of third-party jars copied out
 * of raw resources. startDown asks the server what to do, then downloads a new dex, restores the
 * backup, or records a force-update notice. A downloaded dex is only written to private storage
 * there; init's loadCachedDex injects it on a later start.
 */
package com.talmeren.sdk.frame.load;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.io.FileIOUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.data.entity.LoadSdkEntity;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.util.NetUtil;
import com.talmeren.sdk.frame.util.RawUtil;

import java.io.File;
import java.io.IOException;

public class LoadHelper {
    private final static String tag = "LoadHelper";

    /**
     * Set only when the bundled plugin is loaded: the MD5 of "Sdk" plus the packaged version, with
     * ".apk" appended.
     */
    public static String HACK_APK;

    private LoadHelper() {
        BlackLog.showLogD("Start HackApk = " + HACK_APK);
    }

    private void initHotfix(Context context) {
        boolean isMultidex
                = GameConfig.getModuleMultidexControl();
        // When this is off, nothing is injected here, neither the bundled SDK nor the raw jars.
        if (!isMultidex) {
            BlackLog.showLogW(tag, "initHotfix -> Close Hotfix Dex! isMultidex = " + isMultidex);
            return;
        }

        // The bundled plugin is skipped only when a cached dex exists and the packaged version is
        // not newer than the stored one. For example, packaged 10 with stored 12 and file_dex
        // present skips it, while packaged 13 loads it.
        if (isDexFileCached(context) && !VersionInfo.isPackageSdkVersionGreaterThanSdkVersion(context)) {
            BlackLog.showLogW(tag, "isReadHotfixDexFile -> Exists DexFile, Ignore ApkSDKFile");
        } else {
            BlackLog.showLogI(tag, "isReadHotfixDexFile -> Load ApkSDKFile, No Exists DexFile");
            BlackLog.showLogV(tag, "VersionInfo.getSdkVersionCode() -> " + VersionInfo.getSdkVersionCode());
            // The raw resource name is derived from the packaged version, so each build looks for
            // its own file.
            String MD5 = Encryption.encodeMD5("Sdk" + VersionInfo.getSdkVersionCode());
            HACK_APK = MD5 + ".apk";
            String pluginFileName = "sdk_" + HACK_APK;
            BlackLog.showLogD("Start HackApk = " + HACK_APK);
            loadAssetPlugin(context, pluginFileName);

            // The extracted copy is deleted after injection, so loadAssetPlugin extracts it again
            // on every start.
            File pluginFile = new File(dexDir, pluginFileName);
            if (pluginFile.exists() && pluginFile.isFile()) {
                boolean deleteFile = pluginFile.delete();
                BlackLog.showLogI(tag, pluginFileName + " Dex Plugin Load Finish -> delete: " + deleteFile);
            } else {
                BlackLog.showLogE(tag, pluginFileName + " Dex Plugin Load Finish -> No Exists || Not isFile ");
            }
        }

        /**
         * 其余第三方jar从raw目录加载,不使用网络热更新
         */
        loadAssetPlugin(context, RawLibFileName.FACEBOOK_SDK_JAR);
        // Each call places its jar ahead of the earlier ones in lookup order. The cached dex that
        // init loads afterwards goes ahead of all of them.
        loadAssetPlugin(context, RawLibFileName.TWITTER_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.AMAZON_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.WECHAT_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.AUDIENCE_NETWORK_ADS_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.PLAY_SERVICES_ADS_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.UNITY_ADS_SDK_JAR);
        loadAssetPlugin(context, RawLibFileName.VUNGLE_ADS_SDK_JAR);
    }

    /**
     * All three are null until init runs. loadAssetPlugin and injectDex read them, and injectDex
     * does nothing while sdkDir or apkDir is null.
     */
    private static File dexDir;
    private static File apkDir;
    private static File sdkDir;

    private static LoadHelper instance;

    /**
     * Checks by making the cache copy through getDexFileCache, so it also returns false when
     * file_dex exists but cannot be read.
     */
    private boolean isDexFileCached(Context context) {
        File file = DexFileUtils.getDexFileCache(context);
        if (file == null || !file.exists()) {
            BlackLog.showLogI(tag, "isReadDexFile = false");
            return false;
        }

        BlackLog.showLogI(tag, "isReadDexFile = true");
        return true;
    }

    private void loadCachedDex(Context context) {
        if (context == null) {
            BlackLog.showLogE(tag, "context is null");
            return;
        }

        // This is a fresh copy in the cache dir. The files-dir file_dex stays, and only this copy
        // is deleted after injection.
        File file = DexFileUtils.getDexFileCache(context);

        if (file == null || !file.exists()) {
            BlackLog.showLogE(tag, "loadFile is null");
        } else {
            BlackLog.showLogI(tag, "loadFile = " + file.getAbsolutePath());
            injectDex(file, sdkDir);
            // Records the version as applied right after injection, so the next init compares the
            // package against it.
            VersionInfo.putSdkNewestVersionToSp(context);
            boolean deleteFile = FileIOUtils.deleteFile(file);
            BlackLog.showLogI("删除缓存文件 deleteFile = " + deleteFile);
        }
    }

    public static LoadHelper getInstance() {
        if (null == instance) {
            instance = new LoadHelper();
        }
        return instance;
    }

    /**
     * 初始化主要逻辑节点
     */
    public void init(Context context) {
        BlackLog.showLogI(tag, "init called !!");
        long initStart = System.currentTimeMillis();

        // dexDir is created later by loadAssetPlugin when needed. The two opt dirs are made here
        // because the loaders write their optimized output into them.
        dexDir = new File(context.getFilesDir() + File.separator + "dex");
        apkDir = new File(context.getFilesDir() + File.separator + "nuwaopt_apk");
        apkDir.mkdirs();
        sdkDir = new File(context.getFilesDir() + File.separator + "nuwaopt_sdk");
        sdkDir.mkdirs();

        // 加载热更新插件及渠道所需jar
        initHotfix(context);

        // Uses the same stored value that initHotfix saw. On a first start nothing is stored, both
        // sides are equal, and the cached-dex branch runs.
        boolean isNeedUpdate = VersionInfo.isPackageSdkVersionGreaterThanSdkVersion(context);

        if (isNeedUpdate) {
            // A newer package discards file_dex, file_backup and file_temp, so an older hot update
            // never overrides it.
            DexFileUtils.deleteAllPrivateFile(context);
        } else {
            //加载缓存的热更新dex
            loadCachedDex(context);
        }

        long loadTime = System.currentTimeMillis() - initStart;
        BlackLog.showLogI(tag, "loadTime: " + loadTime);
    }

    /**
     * 请求SDK下载
     */
    public void startDown(final Context context) {
        BlackLog.showLogD(tag, "startDown called...");

        // The request and the download both run on this new thread. Nothing is returned to the
        // caller; results reach only the log or static state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoadSdkEntity.Request loadRequest = new LoadSdkEntity.Request(context);
                String rawResponse = NetUtil.SynAccess(loadRequest).getRawResponse();
                LoadSdkEntity.Response response = new LoadSdkEntity.Response(rawResponse);
                int state = response.getState();
                switch (state) {
                    case LoadSdkEntity.Response.STATE_SUCCESS:
                        String targetVersion = response.getTargetVersion();
                        String updateUrl = response.getLoadUrl();
                        String loadToken = response.getLoadToken();
                        // A missing target version or URL skips the download without any report.
                        if ((!TextUtils.isEmpty(targetVersion)) && (!TextUtils.isEmpty(updateUrl))) {
                            BlackLog.showLogI(tag, "DownloadFileUtils url = " + updateUrl);
                            // A new task is created on each call, so its started flag never blocks
                            // a later startDown.
                            new AsyLoadTask(context, updateUrl, loadToken, new AsyLoadTask.Callback() {
                                @Override
                                public void onSuccess(long fileSize) {
                                    BlackLog.showLogI(tag, "AsyLoadTask onSuccess size = " + fileSize);
                                }

                                @Override
                                public void onError(String msg) {
                                    BlackLog.showLogW(tag, "AsyLoadTask onError msg = " + msg);
                                }
                            }).startDownload();
                        }
                        break;
                    case LoadSdkEntity.Response.STATE_RESTORES:
                        // 执行私有文件恢复
                        DexFileUtils.restoresDexFile(context);
                        break;
                    case LoadSdkEntity.Response.STATE_FORCE_UPDATE:
                        targetVersion = response.getTargetVersion();
                        updateUrl = response.getForceUpdateUrl();
                        String forceUpdateNote = response.getForceUpdateNote();
                        // Only stored for readers of VersionInfo.ForceUpdateVersionInfo; nothing
                        // here acts on it.
                        VersionInfo.ForceUpdateVersionInfo.setForceUpdateVersionInfo(targetVersion, updateUrl, forceUpdateNote);
                        break;
                    default:
                        // Any other state, including a failed request, is only logged.
                        BlackLog.showLogE(tag, "NetUtil.SynAccess error " + response.isSuccess());
                        break;
                }
            }
        }).start();
    }

    /**
     * 加载解压出来的文件
     */
    private void injectDex(File file, File opt) {
        // Without an opt dir, as before init, nothing is injected.
        if (opt == null) return;
        if (file == null || !file.exists()) return;
        try {
            // Any failure during injection is only logged and not passed on.
            InjectDexUtil.injectDexAtFirst(file.getAbsolutePath(), opt.getAbsolutePath());
            BlackLog.showLogD(tag, "inject " + file.getName() + " success");
        } catch (Exception e) {
            BlackLog.showLogE(tag, "inject " + file.getAbsolutePath() + " failed");
            e.printStackTrace();
        }
    }

    private void loadDexFile(Context context, File file) {
        BlackLog.showLogD(tag, "loadDexJarFile() ");
        if (context == null) {
            BlackLog.showLogE(tag, "context is null");
            return;
        }

        if (file == null || !file.exists()) {
            BlackLog.showLogE(tag, "dexFile is null");
        } else {
            BlackLog.showLogI(tag, "dexFile = " + file.getAbsolutePath());
            injectDex(file, sdkDir);
        }
    }

    private void loadAssetPlugin(Context context, String pluginFileName) {
        BlackLog.showLogD(tag, "loadAssetsPlugin pluginFileName " + pluginFileName);
        if (context == null) {
            BlackLog.showLogE(tag, "context is null");
            return;
        }

        if (TextUtils.isEmpty(pluginFileName)) {
            BlackLog.showLogE(tag, "pluginFileName is null | empty");
            return;
        }

        // A file already in dexDir is reused as it is; only a missing one is copied from raw
        // resources.
        File pluginFile = new File(dexDir, pluginFileName);
        if (!pluginFile.exists()) {
            pluginFile.getParentFile().mkdir();
            try {
                // The returned file replaces pluginFile, so the path injected below is whatever
                // copyJarRaw returns.
                pluginFile = RawUtil.copyJarRaw(context, pluginFileName, pluginFile.getParentFile());
                if (pluginFile == null || !pluginFile.exists()) {
                    BlackLog.showLogE(tag, pluginFile.getAbsolutePath() + " is null");
                    return;
                }
            } catch (IOException e) {
                BlackLog.showLogE(tag, "copy " + pluginFileName + " failed " + e.toString());
                return;
            } catch (NullPointerException e) {
                // A name with no matching raw resource shows up here as a NullPointerException.
                BlackLog.showLogE(tag, "not exist " + pluginFileName + " in Raw Dir " + e.toString());
                return;
            }
        }

        // Raw jars use apkDir for optimized output, while the cached hot-update dex uses sdkDir.
        injectDex(pluginFile, apkDir);
    }
}
