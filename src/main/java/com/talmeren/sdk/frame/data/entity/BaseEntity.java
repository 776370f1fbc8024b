/*
 * Builds signed request parameters and parses JSON replies for the SDK's server calls. A concrete
 * Request subclass supplies its URL and may extend buildRequestParams. getEncodedRequestParams
 * then gathers app and device fields into a key-sorted map, computes an MD5 sign over them plus
 * the client secret, and URL-encodes the result. Response parses the reply's state, message and
 * data object in its constructor and passes the data object to a subclass hook. Field holds the
 * wire key names that both sides share.
 */
package com.talmeren.sdk.frame.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.data.DeviceUtils;
import com.black.tools.runtime.LanguageUtils;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.info.SoleIdInfo;
import com.talmeren.sdk.frame.info.VersionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {
    /**
     * These are the wire key names shared by requests and responses; some constant names differ
     * from the key they send, for example _MODEL sends dname and _NET sends net_type.
     */
    public static class Field {
        protected static final String _UUID = "uuid";
        protected static final String _IMEI = "imei";
        protected static final String _ANDROID_ID = "android_id";
        protected static final String _GOOGLE_AD_ID = "google_ad_id";
        protected static final String _MODEL = "dname";
        protected static final String _MAC = "mac";
        protected static final String _OS_VERSION = "os_ver";
        protected static final String _PLATFORM = "platform";

        protected static final String _GAME_ID = "game_id";
        protected static final String _DATA = "data";
        protected static final String _CODE = "code";
        protected static final String _MSG = "message";

        protected static final String _TOKEN = "token";
        public static final String _STAGE_NAME = "stage_name";
        public static final String _STAGE_ID = "stage_id";
        public static final String _ROLE_NAME = "role_name";
        public static final String _ROLE_LEVEL = "role_level";
        public static final String _ROLE_ID = "role_id";
        public static final String _GAME_NAME = "game_name";
        protected static final String _SERVER_ID = "server_id";
        protected static final String _SERVER_NAME = "server_name";
        protected static final String _USER_ID = "user_id";
        protected static final String _USER_NAME = "user_name";
        protected static final String _PASSWORD = "password";
        protected static final String _SIGN = "sign";
        protected static final String _STATE = "state";
        protected static final String _TIME = "time";

        protected static final String _SDK_VERSION = "sdk_ver";
        protected static final String _NET = "net_type";
        protected static final String _TYPE = "type";
        protected static final String _LOGIN_TYPE = "login_type";

        protected static final String _OPEN_ID = "open_id";
        protected static final String _EXT_DATA = "ext_data";
        protected static final String _GUEST_TOKEN = "guest_token";
        protected static final String _BIND_EMAIL = "bind_mail";
    }

    /**
     * This is the base for one server call; subclasses implement getRequestUrl, and overrides of
     * buildRequestParams call super first so that the common fields stay in the signed set.
     */
    public abstract static class Request extends Field {
        public static final String _SEND_TYPE= "send_type";
        public static final String _LANGUAGE ="language";
        public static final String PLATFORM="android";
        static final String _ADJUST_ID ="adjust_id";
        protected static final String _APP_ID ="app_id";
        protected Context mCtx;


        /**
         * 默认发送是空字符串
         * 重新发送时设置为：resend
         */
        String sendType="";

        public Request(Context ctx) {
            mCtx = ctx;
        }

        public abstract String getRequestUrl();

        public String getRequestMethod(){
            return "POST";
        }


        /**
         * A fresh map is created on every call, so each encoding signs its own copy; null or empty
         * values are dropped by RequestParamsMap.put, so their keys are absent rather than sent
         * blank.
         */
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = new RequestParamsMap();
            params.put(_APP_ID, GameConfig.getAppId());
            params.put(Field._GAME_ID, GameConfig.getGameId());
            params.put(_ADJUST_ID, Adjust.getAdid());
            params.put(Field._PLATFORM, PLATFORM);
            params.put(Field._IMEI, DeviceUtils.getTelephonyIMEI(mCtx));
            params.put(Field._GOOGLE_AD_ID, SoleIdInfo.getGoogleAdId(mCtx));
            params.put(Field._ANDROID_ID, DeviceUtils.getAndroidId(mCtx));
            params.put(Field._UUID, SoleIdInfo.getUuId(mCtx));
            params.put(Field._MODEL, DeviceUtils.getModel());
            params.put(Field._MAC, DeviceUtils.getMac());
            params.put(Field._NET, DeviceUtils.getNetworkName(mCtx));
            params.put(Field._OS_VERSION, DeviceUtils.getOsVersion());
            // Concatenating with an empty string turns the stored version into its text form.
            params.put(Field._SDK_VERSION, VersionInfo.getSdkNewestVersionOfSp(mCtx) + "");
            params.put(_LANGUAGE, LanguageUtils.getLocaleDefaultToLowerCase());
            // This is Unix time in whole seconds, because integer division truncates; for example
            // 12345 ms gives 12.
            params.put(Field._TIME, System.currentTimeMillis() / 1000 + "");
            // With the default empty sendType this put is dropped, so send_type is present, and
            // covered by the sign, only during a resend.
            params.put(_SEND_TYPE, sendType);
            return params;
        }

        public String getEncodedRequestParams() {
            return buildRequestParams().getSignAndURLEncodeStr();
        }
        /**
         * sendType is set to resend only while this one string is built, then cleared so that
         * later normal encodings leave out send_type again; the field is mutable state shared by
         * the instance.
         */
        public String getResendEncodedRequestParams() {
            sendType="resend";
           String resendParams= buildRequestParams().getSignAndURLEncodeStr();
           sendType="";
           return resendParams;
        }
        /**
         * Returns the map text unsigned and unencoded; it holds no sign key, because signing
         * happens only in getSignAndURLEncodeStr.
         */
        public String getRawRequestParams() {
            return buildRequestParams().toString();
        }

        public Context getContext() {
            return mCtx;
        }

        /**
         * Puts openId and an MD5 of openId plus the client secret into JSON with open_id and sign
         * keys, then returns that JSON Base64-encoded; if building the JSON fails it returns the
         * bare openId instead.
         */
        protected String getGuestToken(String openId) {
            String signStr = Encryption.encodeMD5(openId + GameConfig.getGameClientSecret());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Field._OPEN_ID, openId);
                jsonObject.put(Field._SIGN, signStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return openId;
            }
            return Base64.encode(jsonObject.toString().getBytes());
        }

        //参数参与sign计算，排序的TreeMap
        public class RequestParamsMap extends TreeMap<String, String> {

            private static final long serialVersionUID = 1497924465313023729L;
            /**
             * The computed sign is inserted under this key, and TreeMap ordering places it
             * alphabetically among the other keys.
             */
            private static final String SIGN_KEY = "sign";

            protected RequestParamsMap() { //变为隐形构造，不能在外部new
            }

            /**
             * Null or empty values are dropped instead of stored, and the method then returns an
             * empty string rather than the previous value, so the return value cannot show whether
             * an entry was replaced.
             */
            @Override
            public String put(String key, String value) {
                if (!TextUtils.isEmpty(value)) {
                    return super.put(key, value);
                } else {
                    return "";
                }
            }

            /**
             * Joins every entry as key=value with & in ascending key order, appends the client
             * secret and MD5-hashes the result; for example {b=2, a=1} hashes a=1&b=2 followed by
             * the secret. Raw values are hashed before any URL encoding.
             */
            private String computeSign() {
                StringBuilder sb = new StringBuilder();
                for (String key : this.keySet()) {
                    String value = this.get(key);
                    sb.append(key + "=" + value + "&");
                }
                return Encryption.encodeMD5(sb.deleteCharAt(sb.length() - 1).toString() + GameConfig.getGameClientSecret());
            }

            /**
             * The sign is computed over the current entries first and only then added, so the map
             * must not already hold a sign key. The output lists every key in sorted order, sign
             * included, with URL-encoded values, and falls back to an empty string if UTF-8 is
             * reported unsupported.
             */
            public String getSignAndURLEncodeStr() {
                StringBuilder sb = new StringBuilder();
                String signValue = computeSign();
                put(SIGN_KEY, signValue);
                try {
                    for (String key : this.keySet()) {
                        String value = this.get(key);
                        sb.append(key + "=" + URLEncoder.encode(value, "utf-8") + "&");
                    }
                    return sb.deleteCharAt(sb.length() - 1).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
    }

    /**
     * Parses one server reply; only state 1 counts as success, so any other value, including 107,
     * makes isSuccess false and getError non-null.
     */
    public static class Response extends Field {
        public static final int STATE_SUCCESS = 1;
        public static final int STATE_FAIL = 0;
        //自定义状态
        public static final int STATE_GOOGLE_UNCONSUME = 107;

        private String rawResponse;
        private int state;
        private JSONObject dataJson;
        private String message;

        public Response(String rawResponse) {
            this.rawResponse = rawResponse;
            // This subclass hook runs inside the super constructor, before subclass field
            // initializers execute, so subclass fields set in parseDataJSON must have no
            // initializers or the initializers would overwrite them.
            parseJson(rawResponse);
        }

        private void parseJson(String rawResponse) {

            try {
                JSONObject jsonObject = new JSONObject(rawResponse);
                // A missing state defaults to STATE_FAIL, so a reply without a state field counts
                // as an error.
                this.state = jsonObject.optInt(_STATE, Response.STATE_FAIL);
                this.message = jsonObject.optString(_MSG, "");
                // optJSONObject yields null when data is absent or is not an object, and
                // parseDataJSON is then skipped.
                this.dataJson = jsonObject.optJSONObject(_DATA);

                if (this.dataJson != null) {
                    parseDataJSON(this.dataJson);
                }

            } catch (JSONException e) {
                // Unparseable text counts as failure and leaves message and dataJson null, so
                // getError then carries a null message.
                state = Response.STATE_FAIL;
                e.printStackTrace();
            }
        }

        /**
         * Does nothing by default; subclasses override it to read their own fields from the data
         * object.
         */
        protected void parseDataJSON(JSONObject jsonObject) {
        }

        public JSONObject getDataJSON() {
            return dataJson;
        }

        /**
         * Returns null on success; otherwise it wraps the raw state and message, so state 0 with
         * message text becomes ErrorInfo(0, text).
         */
        public final ErrorInfo getError() {
            if (!isSuccess()) {
                return new ErrorInfo(state, message);

            }
            return null;
        }

        public final String getErrorMsg() {
            if (!isSuccess()) {
                return message;
            }

            return null;
        }

        public String getRawResponse() {
            return rawResponse;
        }

        public int getState() {
            return state;
        }

        public final boolean isSuccess() {
            return STATE_SUCCESS == state;
        }

    }
}
