/*
 * Handles login. LoginRequest chooses between a guest login, whose token is built from a
 * device-bound open id, and a third-party login that sends a given token plus the role id from
 * UserInfo, and it routes each to its endpoint. LoginResponse reads the user id, token, names,
 * bind mail, bind URLs and a numeric user type from the reply data. isAuto is not part of the
 * reply; callers set it with setIsAuto.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.control.GuestUidManager;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class LoginApi {
    public static class LoginResponse extends BaseEntity.Response{
        private final String USER_TYPE_KEY="user_type";
        private final String NICK_NAME_KEY="nick_name";
        private final String GOOGLE_BIND_URL_KEY="google_bindurl";
        private final String FACEBOOK_BIND_URL_KEY="facebook_bindurl";

        private String userId;
        private String token;
        private String userName;
        private String userTypeText;
        private String bindMail;
        private String nickName;
        private String googleBindUrl;
        private String facebookBindUrl;
        /**
         * Set only through setIsAuto and never by parseDataJSON, so it stays false until a caller
         * sets it.
         */
        private boolean isAuto;

        public LoginResponse(String jSonStr){
            super(jSonStr);
        }

        public String getBindmail() {
            return bindMail;
        }

        public String getFacebookBindUrl() {
            return facebookBindUrl;
        }

        public String getGoogleBindUrl() {
            return googleBindUrl;
        }

        public boolean getIsAuto() {
            return isAuto;
        }

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            // Parses the stored type text on each call. An empty or non-numeric value, such as ""
            // or "vip", is logged and gives 0, while "2" gives 2.
            int userType=0;
            try{
                userType=Integer.parseInt(userTypeText);
            }catch (Exception e){
                BlackLog.showLogE("userType -> "+ userTypeText+" Exception:"+e.toString());
            }
            return userType;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            userId=dataJSON.optString("user_id","");
            nickName=dataJSON.optString(NICK_NAME_KEY,"");
            token=dataJSON.optString("token","");
            userName=dataJSON.optString("user_name","");
            userTypeText=dataJSON.optString(USER_TYPE_KEY,"");
            bindMail=dataJSON.optString("bind_mail","");
            googleBindUrl=dataJSON.optString(GOOGLE_BIND_URL_KEY,"");
            facebookBindUrl=dataJSON.optString(FACEBOOK_BIND_URL_KEY,"");
        }

        public void setIsAuto(boolean isAuto) {
            this.isAuto = isAuto;
        }
    }

    public static class LoginRequest extends BaseEntity.Request{
        private final String OPEN_SIGN_KEY="open_sign";

        /**
         * Default kept by the one-argument constructor, so that form always performs a guest
         * login.
         */
        private String loginType = "guest";
        private String guestDeviceId;
        private String token;

        public LoginRequest(Context context,String loginType,String token){
            super(context);
            this.loginType=loginType;
            this.token=token;
        }

        public LoginRequest(Context context){
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();

            // A guest login ignores any token passed in: the token field is overwritten with one
            // built from the open id that GuestUidManager returns, and guestDeviceId keeps that
            // id. Any other loginType, including null, sends open_sign from the current UserInfo
            // role id instead.
            if("guest".equals(loginType)) {
                guestDeviceId = GuestUidManager.getOpenId(mCtx);
                token=getGuestToken(guestDeviceId);
                BlackLog.showLogI("GuestToken generated");
            }else{
                params.put(OPEN_SIGN_KEY, UserInfo.getInstance().getRoleId());
            }
            params.put("login_type",loginType);
            params.put("token",token);
            return params;
        }

        @Override
        public String getRequestUrl() {
            // Both facebook and google go to the third-party login URL. Every other value, guest
            // or not, goes to the guest login URL, so a new provider name needs its own branch
            // here.
            if("facebook".equals(loginType)){
                return ApiUrls.getThirdLoginUrl();
            }else if("google".equals(loginType)){
                return ApiUrls.getThirdLoginUrl();
            }else{
                return ApiUrls.getGuestLoginUrl();
            }
        }
    }
}
