/*
 * Fetches per-event tokens. EventTokensRequest sends only the base request parameters to the event
 * token URL, and EventTokensResponse pulls six named token strings out of the data object of the
 * reply. Each getter returns whatever parseDataJSON last stored in its field.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class EventTokenConfig {
    /**
     * Adds no parameters of its own; only the endpoint differs from the base request.
     */
    public static class EventTokensRequest extends BaseEntity.Request{
        public EventTokensRequest(Context context){
            super(context);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAdjustEventTokenUrl();
        }
    }

    public static class EventTokensResponse extends BaseEntity.Response{
        private String registerGameAccountToken;
        private String completeNewbieTaskToken;
        private String numberOfSuccessfulPaymentToken;
        private String completeAllDailyTaskToken;
        private String accumulatedCompleteFiveTimesVideoToken;
        private String accumulatedCompleteTenTimesVideoToken;

        public EventTokensResponse(String jSonStr){
            super(jSonStr);
        }

        public String getAccumulatedCompleteFiveTimesVideoEventToken() {
            return accumulatedCompleteFiveTimesVideoToken;
        }

        public String getAccumulatedCompleteTenTimesVideoEventToken() {
            return accumulatedCompleteTenTimesVideoToken;
        }

        public String getCompleteAllDailyTaskEventToken() {
            return completeAllDailyTaskToken;
        }

        public String getCompleteNewbieTaskEventToken() {
            return completeNewbieTaskToken;
        }

        public String getNumberOfSuccessfulPaymentEventToken() {
            return numberOfSuccessfulPaymentToken;
        }

        public String getRegisterGameAccountEventToken() {
            return registerGameAccountToken;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // Every key is read with optString and an empty default, so a missing token gives an
            // empty string rather than null, and callers can test it with isEmpty. The JSON key
            // names must match the reply exactly; each field is named after its key with a Token
            // suffix.
            registerGameAccountToken=dataJSON.optString("RegisterGameAccount", "");
            completeNewbieTaskToken=dataJSON.optString("CompleteNewbieTask", "");
            numberOfSuccessfulPaymentToken=dataJSON.optString("NumberOfSuccessfulPayment", "");
            completeAllDailyTaskToken=dataJSON.optString("CompleteAllDailyTask", "");
            accumulatedCompleteFiveTimesVideoToken=dataJSON.optString("AccumulatedCompleteFiveTimesVideo", "");
            accumulatedCompleteTenTimesVideoToken=dataJSON.optString("AccumulatedCompleteTenTimesVideo", "");
        }
    }
}
