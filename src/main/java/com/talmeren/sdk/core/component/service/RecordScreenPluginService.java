/*
 * Records the screen to a file by mirroring a MediaProjection through a VirtualDisplay into a
 * MediaRecorder's input surface. A client binds through LocalBinder, hands over the projection
 * with setMediaProject and can pick a size with setConfig. It then drives startRecord,
 * pauseRecord, resumeRecord and stopRecord, which all share recordState. Stopping can be called
 * directly or by RecordInfoListener when the recorder hits its duration or size cap. It releases
 * the recorder and display, registers the file in MediaStore and reports the elapsed time and file
 * size through LogReportControl.
 */
package com.talmeren.sdk.core.component.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.black.tools.io.FileIOUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.proxy.BasePluginService;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordScreenPluginService extends BasePluginService {

    private final String TAG = RecordScreenPluginService.class.getSimpleName();

    private MediaProjection mediaProjection;

    private VirtualDisplay virtualDisplay;

    private MediaRecorder mediaRecorder;

    /**
     * recordListener and outputPath are package-private so RecordInfoListener can read them after
     * the recorder stops on its own.
     */
    ISDK.RecordListener recordListener = null;

    String outputPath = "";

    private int width = 720;
    private int height = 1080;
    private int dpi = 360;

    /**
     * Holds wall-clock millis taken at start, used for the reported duration and the MediaStore
     * DURATION value, and reset to 0 after each stop.
     */
    private long startTime = 0;

    private RecordScreenPluginService serviceInstance = null;

    /**
     * -1 means idle, 1 recording and 2 paused. startRecord needs -1, pauseRecord needs 1,
     * resumeRecord needs 2, and stopRecord accepts anything but -1.
     */
    private int recordState = -1;


    @Override
    public void onCreate() {

        HandlerThread handlerThread = new HandlerThread("RecordScreenPluginService_Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        recordState = -1;
        serviceInstance = this;

        mediaRecorder = new MediaRecorder();
    }


    private void startVirtualDisplay() {
        try {
            // The virtual display mirrors into the recorder's input surface, which MediaRecorder
            // only provides after prepare(). If an IllegalStateException is thrown here, it is
            // swallowed and virtualDisplay is not assigned. From API 34 a projection needs a
            // registered callback before it can capture.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);
            virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        } catch (IllegalStateException ex) {

        }
    }

    private boolean configureRecorder() {

        // Sources must be set before the output format, and the format before the file, size and
        // encoders, or MediaRecorder throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(outputPath);

        // Uses the size from setConfig, e.g. 1920x1080 after a height of 1080, or 720x1080 if
        // setConfig was never called.
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Below, the bit rate is 3,145,728 bit/s, the size cap 157,286,400 bytes and the duration
        // cap 100,000 ms. Reaching either cap makes the recorder report to RecordInfoListener.
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        ////bit_code 每秒3M
        mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);

        ////frame_rates 30帧每秒
        mediaRecorder.setVideoFrameRate(30);

        ////最大150M自动停止
        mediaRecorder.setMaxFileSize(150 * 1024 * 1024);

        //最大视频时长100秒
        mediaRecorder.setMaxDuration(100 * 1000);

        ////回调停止录屏
        mediaRecorder.setOnInfoListener(new RecordInfoListener(this));

        // If prepare() throws IOException, the error is printed and false is returned.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, calling
        // onStartCommand with a null intent.
        return Service.START_STICKY;
    }

    /**
     * Must be called before startRecord, which fails while the projection is null.
     */
    public void setMediaProject(MediaProjection mp) {

        this.mediaProjection = mp;
    }

    ///------------------ Extern Interface Functions  ------------------/////
    public void setConfig(int width_, int height_, int dpi_) {

        // Only height picks the size, and width_ is ignored: 720 gives 1280x720, 1080 gives
        // 1920x1080, and anything else, such as 800, falls back to 1280x720.
        if (height_ == 720) {
            this.width = 1280;
            this.height = height_;
        } else if (height_ == 1080) {
            this.width = 1920;
            this.height = height_;
        } else {
            this.width = 1280;
            this.height = 720;
        }

        this.dpi = dpi_;

        BlackLog.showLogI(TAG, "原始 -> width = " + width_ + " height = " + height_ + " dpi = " + dpi_);
        BlackLog.showLogI(TAG, "转化 -> width = " + width + " height = " + height + " dpi = " + dpi);

    }


    public boolean startRecord(String outputFile, ISDK.RecordListener listener) {

        // Fails and reports a 0 result if no projection was set or a recording is already running
        // or paused.
        if (mediaProjection == null || recordState != -1) {
            LogReportControl.reportTimingEvent(that, "recordscreen_start", 0, 0, 0);
            return false;
        }

        // An empty outputFile is refused here only when a listener is given.
        if (TextUtils.isEmpty(outputFile) && listener != null) {
            LogReportControl.reportTimingEvent(that, "recordscreen_start", 0, 0, 0);
            return false;
        }

        outputPath = outputFile;
        recordListener = listener;

        // Order matters: configureRecorder prepares the recorder, the virtual display then binds
        // to its surface, and only then can start() run. A failed prepare leaves the recorder
        // reset for the next attempt.
        if (!configureRecorder()) {
            mediaRecorder.reset();
            LogReportControl.reportTimingEvent(that, "recordscreen_start", 0, 0, 0);
            return false;
        }
        startVirtualDisplay();
        mediaRecorder.start();

        // State and start time are set only after start() returns. If start() throws, recordState
        // stays -1.
        recordState = 1;
        startTime = System.currentTimeMillis();
        // Success is reported with 1, and each failure path above reports 0.
        LogReportControl.reportTimingEvent(that, "recordscreen_start", 1, 0, 0);

        return true;
    }

    public boolean stopRecord() {
        // Stopping while idle only reports failure. A paused recording can be stopped directly.
        if (recordState == -1) {
            LogReportControl.reportTimingEvent(that, "recordscreen_stop", 0, 0, 0);
            return false;
        }

        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        // A released recorder cannot be configured again, so the next recording gets a new one.
        mediaRecorder = new MediaRecorder();

        // Releasing the display ends the mirroring into the old recorder's surface.
        virtualDisplay.release();
        recordState = -1;

        //////设置录屏数据
        insertIntoMediaStore(outputPath);

        long fileSize = FileIOUtils.getFileSize(outputPath);
        LogReportControl.reportTimingEvent(that, "recordscreen_stop", 1, System.currentTimeMillis() - startTime, fileSize);
        // The MediaStore insert above reads startTime for its duration, so it is cleared only
        // after both the insert and this report have used it.
        startTime = 0;

        return true;
    }

    /**
     * Pause and resume only move between states 1 and 2. Any other state returns false with no
     * recorder call.
     */
    public boolean pauseRecord() {
        if (recordState == 1) {
            mediaRecorder.pause();
            recordState = 2;
            return true;
        }
        return false;
    }

    public boolean resumeRecord() {
        if (recordState == 2) {
            mediaRecorder.resume();
            recordState = 1;
            return true;
        }
        return false;
    }

    ///------------------ Extern Interface Functions  ------------------/////




    ///------------------ Extern Class  ------------------/////
    public class LocalBinder extends Binder {
        public RecordScreenPluginService getServiceObject() {
            return RecordScreenPluginService.this.serviceInstance;
        }
    }

    ///------------------ Extern Class  ------------------/////


    ///------------------ Inner Method  ------------------/////


    private void insertIntoMediaStore(String filePath) {
        // Nothing is registered for an empty path or a file that does not exist.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
    /* No need to write the file again just insert data into media DB. */
        ContentResolver contentResolver = that.getContentResolver();
        ContentValues cv = buildVideoValues(that, videoFile, System.currentTimeMillis());
        // Adds a row to the external video collection that points at the file by its absolute path
        // in DATA.
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
        BlackLog.showLogI(TAG, uri.toString());
    }

    private ContentValues buildVideoValues(Context context, File videoFile, long currentTimeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(videoFile.getName()));
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());

        // DURATION is added only when startTime is above this constant. stopRecord calls this
        // before clearing startTime, so the value compared is the recording's own start time.
        if (startTime > 1504195200L) {
            values.put(MediaStore.Video.Media.DURATION, System.currentTimeMillis() - startTime);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put("width", width);
            values.put("height", height);
        }
        return values;
    }

    /**
     * The type comes only from the name's ending, lowercased first: clip.3GP gives video/3gp,
     * while clip.MP4 or any other ending gives video/mp4.
     */
    private String getMimeType(String title) {
        String mime = "video/mp4";
        title = title.toLowerCase();
        if (title.endsWith("mp4") || title.endsWith("mpeg4")) {
            mime = "video/mp4";
        } else if (title.endsWith("3gp")) {
            mime = "video/3gp";
        }
        return mime;
    }

    ///------------------ Inner Method  ------------------/////
}
