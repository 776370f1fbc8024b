/*
 * Reports a screen-recording event. The event name, a success or failure state and two numeric
 * measures are added as text parameters to those of SdkRequests.GameRequest and sent to the record
 * log URL.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.talmeren.sdk.core.config.ApiUrls;

public class RecordScreenConfig {
    public static class RecordScreenRequest extends SdkRequests.GameRequest{
        /**
         * Event names meant for mRecordScreenEvent; the constructor accepts any string.
         */
        public static final String RECORDSCREEN_EVENT_START="recordscreen_start";
        public static final String RECORDSCREEN_EVENT_PAUSE="recordscreen_pause";
        public static final String RECORDSCREEN_EVENT_STOP="recordscreen_stop";

        /**
         * State codes sent as "0" or "1"; the constructor does not limit the int to these values.
         */
        public static final int RECORDSCREEN_STATE_FAIL=0;
        public static final int RECORDSCREEN_STATE_SUCCESS=1;

        private final String EVENT_KEY="recordscreen_event";
        private final String STATE_KEY="recordscreen_state";
        private final String DURATION_KEY="recordscreen_duration";
        private final String FILESIZE_KEY="recordscreen_filesize";

        protected String mRecordScreenEvent;
        /**
         * These fields are protected, so subclasses can read or adjust the values before
         * buildRequestParams runs.
         */
        protected int mRecordScreenState;
        protected long mRecordScreenDuration;/*录制时长*/
        protected long mRecordScreenFilesize;

        public RecordScreenRequest(Context context
                ,String mRecordScreenEvent
                ,int mRecordScreenState
                ,long mRecordScreenDuration
                ,long mRecordScreenFilesize) {
            super(context);
            this.mRecordScreenEvent=mRecordScreenEvent;
            this.mRecordScreenState=mRecordScreenState;
            this.mRecordScreenDuration=mRecordScreenDuration;
            this.mRecordScreenFilesize=mRecordScreenFilesize;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();

            params.put(EVENT_KEY,mRecordScreenEvent);
            // Numbers become decimal text by string concatenation: state 1 gives "1" and a
            // filesize of 2048 gives "2048". The event string is put exactly as given.
            params.put(STATE_KEY,""+mRecordScreenState);
            params.put(DURATION_KEY,""+mRecordScreenDuration);
            params.put(FILESIZE_KEY,""+mRecordScreenFilesize);

            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getRecordLogUrl();
        }
    }
}
