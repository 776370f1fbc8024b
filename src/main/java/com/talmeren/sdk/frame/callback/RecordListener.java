/*
 * Receives recording state changes; only the stop event carries a value, the path of the recorded
 * file.
 */
package com.talmeren.sdk.frame.callback;

public interface RecordListener {

    public void onRecordStart();

    public void onRecordStop(String filePath);

    public void onRecordError();

    public void onRecordResume();

    public void onRecordPause();
}
