/*
 * Controls screen recording through a plugin service, keeping all state in static fields.
 * initRecordScreen, allowed only after login on API 21 and later, stores the listener, reads the
 * display size, gets the MediaProjectionManager, and starts and binds the service;
 * RecordServiceConnection then fills pluginService. requestPermission asks for media permissions,
 * RecordPermissionCallback opens the capture consent, and onActivityResult turns a granted result
 * into a MediaProjection and starts recording to a file. Pause, resume and stop forward to the
 * service and report to the RecordListener, while stop and release stop the projection and unbind
 * and stop the service.
 */
package com.talmeren.sdk.core.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.core.component.service.RecordScreenPluginService;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.proxy.ProxyManager;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordScreenControl {

    private static final String LOG_TAG = "RecordScreenControl";

    /*package*/
    static int screenWidth = 720;
    /*package*/
    static int screenHeight = 1280;
    /*package*/
    static int screenDensity = 3 * 120;

    /**
     * Request code of the capture consent that RecordPermissionCallback asks for.
     */
    static final int REQUEST_CODE = 1925;

    /**
     * Set by initRecordScreen and read by every notify method, each of which does nothing while it
     * is null.
     */
    private static ISDK.RecordListener recordListener;

    /**
     * Path of the current recording file. It is built in onActivityResult and reported by
     * stopRecording through onRecordStop, and it may be null when no save folder could be made.
     */
    private static String outputPath;

    /*package*/
    static RecordScreenPluginService pluginService;
    /**
     * Created in onActivityResult from the consent result and stopped in releaseResources.
     */
    private static MediaProjection mediaProjection;
    /*package*/
    static MediaProjectionManager projectionManager;

    /**
     * Created once in initRecordScreen and reused for every start, bind, unbind and stop of the
     * service.
     */
    private static BIntent pluginIntent;

    /**
     * A single shared connection object, so the same instance is passed to both bind and unbind.
     */
    private static ServiceConnection serviceConnection = new RecordServiceConnection();
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordStatus {

        /**
         * 未录制状态
         */
        int UNRUN = -1;

        /**
         * 正在录制状态
         */
        int RUNING = 1;

        /**
         * 暂停录制状态
         */
        int PAUSED = 2;
    }

    public static void cleanup(){
    }


    public static void onPrepare(){
    }

    /**
     *暂停录屏，再次录屏恢复
     */
    public static void pauseRecording() {
        // pluginService is set only once the bind completes, and projectionManager only by
        // initRecordScreen. If either is missing this returns with no listener call, and a false
        // result from the service becomes onRecordError.
        if (pluginService == null || projectionManager == null) {
            return;
            }
            if (pluginService.pauseRecord()) {
            notifyPause();
        } else {
                notifyError();
        }
    }

    /**
     *恢复录屏，再次录屏恢复
     */
    public static void resumeRecording() {
            // Same guards as pauseRecording; a false result from resumeRecord becomes
            // onRecordError.
            if (pluginService == null || projectionManager == null) {
            return;
        }
            if (pluginService.resumeRecord()) {
            notifyResume();
        } else {
                notifyError();
        }
    }

    /**
     *停止录屏，会生成mp4 视频文件到指定路径
     */
    public static void stopRecording() {
            // Only the service is checked here. On success the listener gets outputPath before
            // resources are released; afterwards pluginService is null, and a new recording needs
            // requestPermission to bind again.
            if (pluginService == null) {
                return;
            }
            if (pluginService.stopRecord()) {
               notifyStop(outputPath);
            releaseResources();
        } else {
                notifyError();
        }

    }

    /**
     *释放所有资源
     */
    public static void release() {
            // Same cleanup as a successful stop, but without stopRecord or any listener call.
            releaseResources();
        }

        /**
         * release Resources
         */
        private static void releaseResources() {
            // The projection is stopped before the service it was given is unbound.
            if (null != mediaProjection) {
                mediaProjection.stop();
                mediaProjection = null;
            }

            // Unbinding needs the game activity; if Core has none, or init never ran, the service
            // stays bound and pluginService keeps its value. Android does not call
            // onServiceDisconnected for an explicit unbind, so clearing pluginService here is what
            // marks the service as gone.
            if (null != Core.getGameActivity() && pluginIntent != null) {
                ProxyManager.getInstance().unBindPluginService(Core.getGameActivity() , pluginIntent, serviceConnection);

                //停止服务
                ProxyManager.getInstance().stopPluginService(Core.getGameActivity() , pluginIntent);

                pluginService = null;
            }
        }

    /**
     * Package-private because RecordPermissionCallback reports permission failures through it.
     */
    static void notifyError() {
            if (null != recordListener) {
                recordListener.onRecordError();
            }
        }

        private static void notifyPause() {
            if (null != recordListener) {
                recordListener.onRecordPause();
            }
        }

        private static void notifyResume() {
            if (null != recordListener) {
                recordListener.onRecordResume();
            }
        }

        private static void notifyStart() {
            if (null != recordListener) {
                recordListener.onRecordStart();
            }
        }

    /**
     * Starts the service as well as binding it, which is why releaseResources both unbinds and
     * stops it. The guard checks pluginService, which is set only when the connection arrives.
     */
    private static void bindPluginService(Context context){
        if (pluginService == null){
            ProxyManager.getInstance().startPluginService(context, pluginIntent);
            ProxyManager.getInstance().bindPluginService(context, pluginIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     *使用录屏功能必须首先初始化，且只允许在登录后初始化
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean initRecordScreen(Activity activity, ISDK.RecordListener listener) {
        // Each failed check returns false before any state changes: an API level below 21, no
        // logged-in user, or a null activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CustomLog.showLogE(LOG_TAG, "Android API level ( " + Build.VERSION.SDK_INT + " ) is too low for temporary support.");
            return false;
        }
        String userId = UserInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            CustomLog.showLogE(LOG_TAG, "Initialize after logging in to your account.");
            return false;
        }
        if (null == activity) {
            CustomLog.showLogE(LOG_TAG, "Activity instance parameter is NULL.");
            return false;
        }

        // The listener is stored before the service work, so it is kept even if the try block then
        // fails.
        recordListener = listener;
        // For a 1080 by 1920 display at 480 dpi this sets 1080, 1920 and 480, which
        // RecordServiceConnection later passes to setConfig.
        DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth =  metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
        try {
            projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            pluginIntent = new BIntent(activity, RecordScreenPluginService.class);
            bindPluginService(activity);
        } catch (IllegalStateException e) {
            BlackLog.showLogE(LOG_TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * 询问用户是否可以获取录屏权限。
     */
    public static void requestPermission(Activity activity) {
        // projectionManager serves as the initialized flag. Without it, or without an activity,
        // the listener gets onRecordError and no permission is asked for.
        if (projectionManager == null){
            notifyError();
            CustomLog.showLogE(LOG_TAG, "请先初始化录屏功能~");
            return;
        }
        if (null == activity) {
            notifyError();
            return;
        }
        // Rebinds if a previous stop or release cleared pluginService, since onActivityResult
        // needs the service to hand the projection to.
        bindPluginService(activity);
        //Rationale 理论依据
        String mediaRationale = PermissionControl.buildRationale(activity,
                R.string.vsdk_permission_rationale_action_recordscreen,
                PermissionControl.MEDIA_PERMISSIONS);
        PermissionControl.requestPermissions(activity,
                PermissionControl.REQUEST_CODE_RECORD_SCREEN,
                PermissionControl.MEDIA_PERMISSIONS,
                mediaRationale,
                false,
                new RecordPermissionCallback(activity), true);
    }

    private static String getSaveDirectory(Context context) {
            // Uses a ScreenRecord folder on external storage when it is mounted, otherwise one in
            // the app's internal files directory. The returned path ends with a separator so a
            // file name can be appended directly; null means the folder neither existed nor could
            // be created.
            String rootDir;
            String folderName = "ScreenRecord";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator;
            } else {
                rootDir = context.getFilesDir() + File.separator + folderName + File.separator;
            }
            File folder = new File(rootDir);
            if (folder.exists() || folder.mkdirs()) {
                return rootDir;
            }

            return null;
        }

        private static void notifyStop(String result) {
            if (null != recordListener) {
                recordListener.onRecordStop(result);
            }
        }
    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so the host can forward every result
        // here.
        if (REQUEST_CODE == requestCode) {
                // A refused consent is reported as an error. If the service is not connected yet,
                // the granted result is dropped.
                if (Activity.RESULT_OK == resultCode) {
                    if (null == pluginService) {
                    return;
                }
                // getMediaProjection receives the same resultCode and data that the consent screen
                // returned.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                pluginService.setMediaProject(mediaProjection);

                // Without a listener the projection is handed to the service, but recording is not
                // started.
                if (null != recordListener) {
                    // gameId and the millisecond timestamp are joined with no separator, for
                    // example ".../ScreenRecord/" + "12" + "1700000000000" + ".mp4".
                    // Without a save folder the path stays empty, and startRecord refuses it.
                    String saveDirectory = getSaveDirectory(activity);
                    outputPath = null == saveDirectory ? null : saveDirectory + GameConfig.getGameId() + System.currentTimeMillis() + ".mp4";
                    if (pluginService.startRecord(outputPath, recordListener)) {
                        notifyStart();
                    } else {
                        notifyError();
                    }
                }
            } else {
                notifyError();
            }
        }
    }

}
