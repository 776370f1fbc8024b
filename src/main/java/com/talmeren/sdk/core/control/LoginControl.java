/*
 * Drives SDK login and logout by choosing Facebook, Google or guest login for each call through a
 * fresh LoginTask. On success, the task stores the user in UserInfo and LoginStateStore and fires
 * the post-login reports. A process-wide flag lets the stored login type take a quick-login path
 * only once; later attempts use the full third-party flow. Logout dispatches by the stored or
 * named type to the matching third-party API.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.AppConstants.LoginType;
import com.talmeren.sdk.core.common.AppConstants.LoginTypeName;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.GameInfo;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.request.LoginApi.LoginRequest;
import com.talmeren.sdk.core.request.LoginApi.LoginResponse;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.core.ui.dialog.LoginDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class LoginControl {
    /**
     * Shared by needsLoginReport and matchesLoginTypeOnce; nothing in this class sets it back to
     * false, so once either method claims it, both return false for the rest of the process.
     */
    private static boolean loginInProgress = false;
    /**
     * Positional format: String.format with "google" gives "User cancels google login".
     */
    public static final String USER_CANCEL_MSG_FORMAT = "User cancels %1$s login";

    /**
     * Marks the login as started on the first call.
     *
     * @param context context
     * @return true only on the first call and only when the stored user type is
     * Facebook, Google or guest, otherwise false
     */
    public static boolean needsLoginReport(Context context) {
        final @LoginType int userTypeFromFile = LoginStateStore.getUserType(context);

        // The flag is claimed on the first call even when the stored type matches none of the
        // three; for example, a stored type of 1 returns false and still blocks every later call.
        if (!loginInProgress) {
            loginInProgress = true;
            if (LoginType.FACEBOOK == userTypeFromFile ||
                    LoginType.GOOGLE == userTypeFromFile ||
                    LoginType.GUEST == userTypeFromFile) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the login as started when it has not been marked yet and the stored
     * user type equals the given one.
     *
     * @param context     context
     * @param loginType   LoginType
     * @return true when the login was marked by this call, or false
     */
    public static boolean matchesLoginTypeOnce(Context context, final @LoginType int loginType) {
        final @LoginType int userTypeFromFile = LoginStateStore.getUserType(context);
        // Unlike needsLoginReport, this method claims the flag only on a match: stored 3 with
        // loginType 3 returns true once, while stored 2 with loginType 3 returns false and leaves
        // the flag free.
        if (!loginInProgress && loginType == userTypeFromFile) {
            loginInProgress = true;
            return true;
        }
        return false;
    }

    public static void logoutCurrent(final Activity activity) {
        logoutByType(activity, LoginStateStore.getUserType(activity));
    }

    public static void logoutByType(final Activity activity, final @LoginType int loginType) {
        CustomLog.showLogI("LoginControl -> logout userType:" + loginType);
        // Only Facebook and Google are handled; guest and any other value do nothing.
        switch (loginType) {
            case LoginType.FACEBOOK: {
                FacebookApi.getInstance().logOut();
                break;
            }
            case LoginType.GOOGLE: {
                GoogleApi.getInstance().logOut(activity);
                break;
            }
        }
    }

    public static void logoutByName(final Activity activity, final String typeName) {
        CustomLog.showLogI("LoginControl -> logout loginType:" + typeName);

        // Names are matched exactly and case-sensitively, "facebook" as a literal and Google
        // through LoginTypeName; any other name does nothing, and a null name throws
        // NullPointerException from the string switch.
        switch (typeName) {
            case "facebook": {
                logoutByType(activity, LoginType.FACEBOOK);
                break;
            }
            case LoginTypeName.GOOGLE: {
                logoutByType(activity, LoginType.GOOGLE);
                break;
            }
        }
    }

    public static void showLoginDialog(final Activity activity, final ISDK.Callback<String> callback) {
        GameInfo.getInstance().prepareForLogin();
        LoginDialog.getInstance(activity).setCallback(callback).show();
    }

    public static void loginByType(final Activity activity, final String name, final ISDK.Callback<String> callback) {
        GameInfo.getInstance().prepareForLogin();
        // Any name other than "facebook" or the Google name, including misspellings, falls back to
        // guest login, and a null name throws NullPointerException; each call gets a fresh
        // LoginTask that holds its own callback.
        switch (name) {
            case "facebook":
                new LoginTask().doFacebookLogin(activity, callback);
                break;
            case LoginTypeName.GOOGLE:
                new LoginTask().doGoogleLogin(activity, callback);
                break;
            default:
                new LoginTask().doGuestLogin(activity, callback);
                break;
        }
    }

    public static void saveLoginInfo(final Context context, final LoginResponse response,
                                     final String nickName, final String userId) {
        String loginedUserId = response.getUserId();
        String loginedUserName = response.getUserName();
        final @LoginType int loginType = response.getUserType();
        String loginedUserSessionId = response.getToken();
        UserInfo.getInstance().setUserId(loginedUserId);
        UserInfo.getInstance().setUserName(loginedUserName);
        UserInfo.getInstance().setUserLevel(loginType);
        UserInfo.getInstance().setSessionId(loginedUserSessionId);

        // For guest logins, the session token also becomes the role id.
        if (LoginType.GUEST == loginType) {
            UserInfo.getInstance().setRoleId(loginedUserSessionId);
            BlackLog.showLogE("open_sign set success!");
        }

        // Persisting the type here is what lets matchesLoginTypeOnce in a later process take the
        // quick-login path for the same provider.
        LoginStateStore.saveLoginUser(context, loginType, loginedUserName);
        LoginStateStore.saveUserId(context, loginedUserId);

        // The reports run only after the user is stored, and failed requests are resent last.
        BlackLog.showLogI("SDK LOGIN REPORT STATE");
        LogReportControl.reportPushToken(context);
        EventControl.reportRegisterGameAccount(context);
        EventControl.reportLoginAfter3DaysFromActivation(context);
        EventControl.reportLoginAfter7DaysFromActivation(context);
        BlackLog.showLogI("SDK LOGIN REPORT END");
        LogReportControl.resendFailedRequests(context);
    }

    /**
     * Clears UserInfo only when asked; onModelFail passes false, so a failed login keeps the
     * previous user data.
     */
    public static void clearSessionIf(boolean isClearSession) {
        if (isClearSession) {
            UserInfo.getInstance().clearUserInfo();
        }
    }

    /**
     * Holds the activity, callback and pending fields for one login attempt; every do*Login call
     * resets the pending fields to null before it starts.
     */
    static class LoginTask {
        private final String tag = "";
        private Activity activity;
        private ISDK.Callback<String> callback;
        private String pendingUserId;
        private String pendingNickName;

        private LoginTask() {
        }

        final void executeLogin(final BaseEntity.Request request) {
            BlackLog.showLogD(tag, "executeLogin() is called");
            // The request result is delivered through a ModelLoginCallback built around this task.
            RequestControl.getInstance().request(request, new ModelLoginCallback(this));
        }

        public void doFacebookLogin(final Activity activity, final ISDK.Callback<String> callback) {
            BlackLog.showLogD(tag, "doFacebookLogin() is called");

            this.activity = activity;
            this.callback = callback;
            this.pendingNickName = null;
            this.pendingUserId = null;

            // Uses quick login only when the stored type is Facebook and the shared flag is still
            // free; otherwise it runs the full login flow, whose callback also receives the
            // caller's callback.
            if (matchesLoginTypeOnce(activity, LoginType.FACEBOOK)) {
                FacebookApi.getInstance().quickLogin(activity, new FacebookLoginCallback(this, activity));
            } else {
                FacebookApi.getInstance().startLogin(activity, new FacebookTokenCallback(this, activity, callback));
            }
        }

        public void doGoogleLogin(final Activity activity, final ISDK.Callback<String> callback) {
            BlackLog.showLogD(tag, "doGoogleLogin() is called");

            this.activity = activity;
            this.callback = callback;
            this.pendingNickName = null;
            this.pendingUserId = null;

            GoogleLoginCallback googleLoginIdentityCallback = new GoogleLoginCallback(this, activity);

            if (matchesLoginTypeOnce(activity, LoginType.GOOGLE)) {
                GoogleApi.getInstance().quickLogin(activity, googleLoginIdentityCallback);
            } else {
                GoogleApi.getInstance().startLogin(activity, googleLoginIdentityCallback);
            }
        }

        public void doGuestLogin(final Activity activity, final ISDK.Callback<String> callback) {
            BlackLog.showLogD(tag, "doGuestLogin() is called");

            this.activity = activity;
            this.callback = callback;
            this.pendingNickName = null;
            this.pendingUserId = null;

            // Guest login skips third-party sign-in and sends the login request directly.
            executeLogin(new LoginRequest(activity));
        }

        public void onModelFail(final ErrorInfo errorInfo) {
            // States are compared as numbers: -1001 shows the localized network error, -1002 only
            // logs, and anything else toasts its own message.
            if (ErrorCodes.NETWORK_RESPONSE_NULL_INFO.getState() == errorInfo.getState()) {
                BlackLog.showLogE("response is null");
                CustomLog.Toast(activity, R.string.vsdk_network_error);
            } else if (ErrorCodes.USER_CANCELLED_INFO.getState() == errorInfo.getState()) {
                BlackLog.showLogE("user cancel the task");
            } else {
                CustomLog.Toast(activity, errorInfo.getMsg());
            }

            clearSessionIf(false);

            // A null callback is allowed; the error is then only shown or logged.
            if (null != callback) {
                callback.onError(errorInfo);
            }
        }

        public void onModelSuccess(final LoginResponse response) {
            // The login is saved before the callback runs, so UserInfo is already filled; the
            // callback receives the session token, not the user id.
            saveLoginInfo(activity, response, pendingNickName, pendingUserId);
            if (null != callback) {
                callback.onSuccess(response.getToken());
            }
        }
    }

    public static void doNothing() {

    }
}
