package com.talmeren.sdk.core.component.service;

import android.media.MediaRecorder;

import com.black.tools.log.BlackLog;

/**
 * Stops the recording when it hits the duration or file size limits set in configureRecorder.
 */
class RecordInfoListener implements android.media.MediaRecorder.OnInfoListener {
    final RecordScreenPluginService service;

    RecordInfoListener(RecordScreenPluginService service) {
        this.service = service;
    }

    private void stopRecordAndNotify() {
        // The listener, if startRecord was given one, is told only if stopRecord succeeded.
        // outputPath still holds the finished file because stopRecord does not clear it.
        if (service.stopRecord() && service.recordListener != null) {
            service.recordListener.onRecordStop(service.outputPath);
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            BlackLog.showLogE("RecordScreenPluginService", "Maximum Duration Reached");
            stopRecordAndNotify();
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            BlackLog.showLogE("RecordScreenPluginService", "Maximum Filesize Reached");
            stopRecordAndNotify();
        }
    }
}
