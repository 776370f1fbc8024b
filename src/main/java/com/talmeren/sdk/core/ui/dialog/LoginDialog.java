/*
 * Login dialog kept per activity by DialogControl; setCallback stores the caller's callback and
 * starts a login through initViews. Each startLogin call builds a fresh QuickLoginLayout and binds
 * it. Results come back through handleLoginInfo, which either starts a second pass with autoLogin
 * true or reports success and dismisses, and through onError. shouldShow records whether a hide
 * interrupted a visible dialog, so onReShow restores the dialog only in that case and restarts the
 * layout's loading animation.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.black.tools.log.BlackLog;
import com.black.tools.runtime.SoftKeyboardUtils;
import com.talmeren.sdk.core.common.AppConstants.LoginType;
import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.control.LogReportControl;
import com.talmeren.sdk.core.control.LoginControl;
import com.talmeren.sdk.core.control.UnlockConfigPrefs;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.QuickLoginLayout;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class LoginDialog extends BaseDialog {
    private ISDK.Callback<String> callback;
    /**
     * Token from the last handled login; notifySuccess sends it when type is 0 and sends its own
     * token argument otherwise.
     */
    private String token = "";
    private boolean shouldShow = true;
    private QuickLoginLayout loginHandler;

    private LoginDialog(Activity context) {
        super(context);
        self = this;
        setCanceledOnTouchOutside(false);
    }

    public static LoginDialog getInstance(Activity context) {
        LoginDialog loginDialog = DialogControl.getInstance().getLoginDialog(context);
        if (loginDialog == null) {
            loginDialog = new LoginDialog(context);
            DialogControl.getInstance().addLoginDialog(loginDialog);
        }
        return loginDialog;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Visible at hide time: hide rather than dismiss and mark for restore; a hidden or
        // never-shown dialog stays marked true, so onReShow does nothing.
        if (isShowing()) {
            shouldShow = false;
            hide();
        } else {
            shouldShow = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (!shouldShow) {
            show();
            if (loginHandler != null) {
                loginHandler.startLoadingAnimation();
            }
            shouldShow = true;
        }
    }

    public void loginWithDefault() {
        startLogin(false, null, false);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the finger-up event hides the soft keyboard; every event still goes on to the base
        // handling.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            SoftKeyboardUtils.hideFromDecorView(activity, getWindow());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // Every show, including a restore in onReShow, reports the active device.
        LogReportControl.reportActiveDevice(activity);
    }

    @Override
    protected void initViews() {
        // Guest is the same user type that handleLoginInfo checks. A match starts with fromInit
        // true; both other branches use the defaults.
        if (LoginControl.matchesLoginTypeOnce(activity, LoginType.GUEST)) {
            loginWithFlag(true);
        } else if (LoginControl.needsLoginReport(activity)) {
            loginWithDefault();
        } else {
            loginWithDefault();
        }
    }

    public void notifySuccess(int type, String token) {
        if (callback != null) {
            // shouldShow is reset only when a callback exists; with none set this method does
            // nothing.
            shouldShow = true;
            if (type == 0) {
                callback.onSuccess(this.token);
            } else {
                callback.onSuccess(token);
            }
        }
    }

    public LoginDialog setCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        initViews();
        return this;
    }

    public void loginWithFlag(boolean fromInit) {
        startLogin(false, null, fromInit);
    }

    public void startLogin(boolean autoLogin, LoginApi.LoginResponse logininfo, boolean fromInit) {
        loginHandler = new QuickLoginLayout(this, activity, autoLogin, logininfo, fromInit);
        loginHandler.bindDialog(this);
    }

    public void handleLoginInfo(LoginApi.LoginResponse loginInfo) {
        if (callback != null) {
            token = loginInfo.getToken();
            if (loginInfo.getUserType() == LoginType.GUEST) {
                // Reads the previous guest id before saving the new one. With an id already
                // stored, the flow restarts as an auto login with fromInit true; the first guest
                // login on a device finds the empty default and falls through to success.
                String guestId = UnlockConfigPrefs.getString(activity, "GuestUserId", "");
                UnlockConfigPrefs.putString(activity, "GuestUserId", loginInfo.getUserId());
                if (!TextUtils.isEmpty(guestId)) {
                    startLogin(true, loginInfo, true);
                    return;
                }
            } else if (loginInfo.getUserType() == LoginType.FACEBOOK || loginInfo.getUserType() == LoginType.GOOGLE) {
                BlackLog.showLogE("!!Third mNickname = " + loginInfo.getNickName());
                // FACEBOOK and GOOGLE account types go back through startLogin with autoLogin true
                // and do not reach notifySuccess here.
                startLogin(true, loginInfo, false);
                return;
            }
        }
        // Reached with no callback, or for user types other than FACEBOOK, GOOGLE and GUEST, or when
        // guestId is empty.
        notifySuccess(1, loginInfo.getToken());
        dismiss();
    }

    public void onError(ErrorInfo errorInfo) {
        if (callback != null) {
            callback.onError(errorInfo);
        }
    }

    /**
     * Left empty, so the back key neither closes the dialog nor cancels the login.
     */
    @Override
    public void onBackPressed() {

    }
}
