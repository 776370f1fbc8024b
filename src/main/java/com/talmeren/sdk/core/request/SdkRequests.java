/*
 * Defines the SDK's server requests as a chain of BaseEntity.Request subclasses. Each
 * buildRequestParams first calls the parent's version and then adds its own keys, so a subclass's
 * map holds all the parent's entries too. UserRequest adds user_id, taken from UserInfo when the
 * request is constructed. GameRequest adds game and role fields from GameInfo. The leaf requests
 * choose their URL from ApiUrls, while UserRequest and GameRequest return an empty URL.
 * PushRequest also fills in a missing push token from Firebase and passes the token on to Adjust
 * while it builds its parameters.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.data.ApkUtils;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.data.GameInfo;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.thirdparty.adjust.AdjustApi;
import com.talmeren.sdk.core.thirdparty.firebase.FirebaseApi;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

public class SdkRequests {

    /**
     * Passes the raw JSON string straight to BaseEntity.Response and adds nothing of its own.
     */
    public static class SimpleResponse extends BaseEntity.Response {
        public SimpleResponse(String jsonStr) {
            super(jsonStr);
        }
    }


    public static class UserRequest extends BaseEntity.Request {


        protected String userId;


        public UserRequest(Context ctx) {
            super(ctx);
            // The id is captured once here, so a later change in UserInfo does not reach this
            // request; only PushRequest.updateUserId can replace it.
            userId = UserInfo.getInstance().getUserId();
        }


        public boolean isHaveUserId() {
            // TextUtils.isEmpty counts both null and "" as empty, so this is false for either.
            return !TextUtils.isEmpty(userId);
        }


        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Added even when the id is empty, so the key is always present.
            params.put("user_id", userId);
            return params;
        }


        @Override
        public String getRequestUrl() {
            return "";
        }
    }


    public static class GameRequest extends UserRequest {

        public GameRequest(Context ctx) {
            super(ctx);
        }


        @Override
        public RequestParamsMap buildRequestParams() {
            // The parent's map already holds the base entries and user_id, so these four game keys
            // are added on top of them.
            RequestParamsMap params = super.buildRequestParams();
            params.put("game_name", GameInfo.getInstance().getGameName());
            params.put("role_id", GameInfo.getInstance().getRoleId());
            params.put("role_name", GameInfo.getInstance().getRoleName());
            params.put("role_level", GameInfo.getInstance().getRoleLevel());
            return params;
        }


        @Override
        public String getRequestUrl() {
            return "";
        }

    }


    public static class InstallMarkerRequest extends UserRequest {

        private final static String INSTALL_MARKER_KEY = "install_marker";

        public InstallMarkerRequest(Context ctx) {
            super(ctx);
        }


        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Uses the context kept by BaseEntity.Request to find the package name that ApkUtils
            // reports as the installer.
            params.put(INSTALL_MARKER_KEY, ApkUtils.getInstallMarkerPackageName(mCtx));
            return params;
        }


        @Override
        public String getRequestUrl() {
            return ApiUrls.getInitUrl();
        }
    }


    public static class SdkInitRequest extends UserRequest {

        public SdkInitRequest(Context ctx) {
            super(ctx);
        }


        @Override
        public String getRequestUrl() {
            // Sends only the inherited parameters, base entries plus user_id, to the active log
            // URL.
            return ApiUrls.getActiveLogUrl();
        }
    }


    public static class ShareRequest extends GameRequest {


        /**
         * These strings are meant as the channel that getRequestUrl appends to the social log URL.
         */
        public interface SharePlatform {

            String FACEBOOK = "facebook";
            String TWITTER = "twitter";
            String MESSENGER = "messenger";

        }

        public interface ShareStatus {
            /**
             * Sent as the state parameter, e.g. a finished share sends "1" and a started one sends
             * "0".
             */
            int COMPLETE_SUCCESS = 1;
            int CALL = 0;
        }

        public interface ShareContentType {

            String LIKEPAGE = "likepage";
            String SHARELINK = "sharelink";
            String SHAREPHOTO = "sharephoto";
            String SHAREMEDIA = "sharemedia";
            String SHAREVIDEO = "sharevideo";
            String APPINVITE = "appinvite";
            String SHARETEXT = "sharetext";

        }


        protected String channel;
        protected String type;
        protected int state;


        public ShareRequest(Context ctx, String channel, String type, int state) {
            super(ctx);
            this.channel = channel;
            this.type = type;
            this.state = state;
        }


        @Override
        public String getRequestUrl() {
            // The channel is appended with no separator, so "twitter" gives getSocialLogUrl()
            // followed directly by twitter.
            return ApiUrls.getSocialLogUrl() + channel;
        }


        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("type", type);
            // Concatenating with "" turns the int into text, e.g. COMPLETE_SUCCESS becomes "1".
            params.put("state", "" + state);
            return params;
        }

    }


    public static class PushRequest extends GameRequest {

        private String pushToken;
        private final String pushIdKey = "push_id";
        private final String pushTokenKey = "push_token";


        public PushRequest(Context ctx, String token) {
            super(ctx);
            this.pushToken = token;
        }


        @Override
        public String getRequestUrl() {
            return ApiUrls.getPushLoginUrl();
        }


        @Override
        public RequestParamsMap buildRequestParams() {

            RequestParamsMap params = super.buildRequestParams();

            // The push id is read from FirebaseApi on every build; only the token has a fallback.
            String pushId = FirebaseApi.getInstance().getPushId();
            params.put(pushIdKey, pushId);

            // Fall back to the Firebase token when none was given
            if (TextUtils.isEmpty(pushToken))
                pushToken = FirebaseApi.getInstance().getPushToken();

            // The fallback writes into the field, so later builds reuse the fetched token instead
            // of asking Firebase again.
            params.put(pushTokenKey, pushToken);

            // adjust 服务存储的push_token
            AdjustApi.getInstance().updatePushToken(pushToken, mCtx);

            // Every build also updates the Adjust push token, so calling buildRequestParams twice
            // sends the token to Adjust twice.
            return params;
        }


        /**
         * Rejects null or empty ids and returns false, keeping the id captured at construction. It
         * must be called before buildRequestParams for the new id to be sent as user_id.
         */
        public boolean updateUserId(String newUserId) {
            if (TextUtils.isEmpty(newUserId))
                return false;
            userId = newUserId;
            return true;
        }

    }

}
