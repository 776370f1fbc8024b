/*
 * Asks the log host about the SDK version for this game and parses the answer. The request URL
 * itself carries game_id and sdk_ver in addition to the usual signed parameters. The response's
 * data object supplies the target version, the hotfix URL and token, and the force-update URL and
 * note.
 */
package com.talmeren.sdk.frame.data.entity;

import android.content.Context;

import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.info.VersionInfo;

import org.json.JSONObject;

public class LoadSdkEntity {
    public static class Request extends BaseEntity.Request {

        public Request(Context ctx) {
            super(ctx);

        }

        @Override
        public String getRequestUrl() {
            return IConfig.getApiLogHost() + "?ct=version&ac=updateVersion&game_id=" + GameConfig.getGameId() + "&sdk_ver=" + VersionInfo.getSdkNewestVersionOfSp(mCtx);
        }

    }

    public static class Response extends BaseEntity.Response {

        private static final String TARGET_VERSION_KEY ="target_version";
        private static final String HOTFIX_URL_KEY ="hotfix_url" ;
        private static final String HOTFIX_TOKEN_KEY ="hotfix_token" ;
        private static final String FORCE_UPDATE_URL_KEY="force_update_url";
        private static final String FORCE_UPDATE_NOTE_KEY="force_update_note";
        private String targetVersion;
        private String loadUrl;
        private String loadToken;
        private String forceUpdateUrl;
        private String forceUpdateNote;


        /**
         * States 3 and 2 differ from STATE_SUCCESS (1), so for these replies isSuccess is false
         * and getError returns an ErrorInfo; only getState tells them apart from a plain failure.
         */
        public static final int STATE_FORCE_UPDATE = 3;
        public static final int STATE_RESTORES = 2;

        public Response(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject jsonObject) {
            targetVersion = jsonObject.optString(TARGET_VERSION_KEY, "");
            loadUrl = jsonObject.optString(HOTFIX_URL_KEY, "");
            loadToken = jsonObject.optString(HOTFIX_TOKEN_KEY, "");
            forceUpdateUrl = jsonObject.optString(FORCE_UPDATE_URL_KEY, "");
            forceUpdateNote = jsonObject.optString(FORCE_UPDATE_NOTE_KEY, "");
        }

        public String getForceUpdateNote() {
            return forceUpdateNote;
        }

        public String getForceUpdateUrl() {
            return forceUpdateUrl;
        }

        public String getLoadToken() {
            return loadToken;
        }

        public String getLoadUrl() {
            return loadUrl;
        }

        public String getTargetVersion() {
            return targetVersion;
        }
    }
}
