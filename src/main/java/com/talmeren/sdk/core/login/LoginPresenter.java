/*
 * Coordinates login for a PresentView. It starts Facebook, Google or guest sign-in, and the
 * provider callbacks turn tokens into LoginRequest objects and hand them back to executeLogin.
 * Each request runs in a SimpleTaskModel that reports to onModelSuccess or onModelFail, which
 * relay to the view with request code 1. A view must be attached before a login starts. When none
 * is attached, executeLogin routes to onModelFail, which itself acts only while a view is
 * attached.
 */
package com.talmeren.sdk.core.login;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.control.LoginControl;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.mvp.ModelPresenter;
import com.talmeren.sdk.core.mvp.PresentView;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.core.task.SimpleTaskModel;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class LoginPresenter implements ModelPresenter {

    private final String tag = "LoginPresent";
    private PresentView view;
    /**
     * This field is package-private so the callbacks can build requests with it.
     */
    Context context;
    /**
     * Holds only the most recent task, since each executeLogin replaces it. cancelTask therefore
     * reaches just that one.
     */
    private SimpleTaskModel task;
    /**
     * Passed to LoginControl.clearSessionIf on each reported failure. False keeps the existing
     * session.
     */
    private boolean clearSessionOnFail = true;

    @Override
    public void attachView(PresentView view) {
        this.view = view;
    }

    public LoginPresenter(Context context) {
        this.context = context;
    }

    public void loginWithFacebook(Activity activity) {
        BlackLog.showLogD(tag, "doFacebookLogin() is called");
        FacebookApi.getInstance().startLogin(activity, new FacebookLoginCallback(this, activity));
    }

    public void loginWithGoogle(Activity activity) {
        BlackLog.showLogD(tag, "doGoogleLogin() is called");
        GoogleApi.getInstance().startLogin(activity, new GoogleLoginCallback(this));
    }

    @Override
    public void cancelTask(int requestCode) {
        BlackLog.showLogD(tag, "user cancel the task of the LoginPresent");

        if (task != null) {
            task.cancelTask();
        }

        LoginControl.doNothing();

        if (this.isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(requestCode, ErrorCodes.USER_CANCELLED_INFO);
        }
    }

    @Override
    public void detachView(PresentView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return this.view != null;
    }

    @Override
    public void onModelFail(ErrorInfo error) {
        if (this.isViewAttached()) {
            LoginControl.clearSessionIf(clearSessionOnFail);
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    private String pendingUserId;
    private String pendingNickName;

    @Override
    public void onModelSuccess(BaseEntity.Response data) {
        if (this.isViewAttached()) {
            LoginApi.LoginResponse loginData = (LoginApi.LoginResponse) data;
            LoginControl.saveLoginInfo(context, loginData, pendingUserId, pendingNickName);
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }

    /**
     * Guest login shows the loading indicator, while loginAsAutoGuest runs the same request
     * without it.
     */
    public void loginAsGuest() {
        BlackLog.showLogD(tag, "doGuestLogin() is called");
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(context);
        executeLoginWithLoading(request);
    }

    public void autoLoginGoogle(Activity activity) {
        BlackLog.showLogD(tag, "doAutoGoogleLogin() is called");
        GoogleApi.getInstance().quickLogin(activity, new GoogleQuickLoginCallback(this));
    }

    /**
     * This uses the stored context rather than an activity, unlike the interactive Facebook path.
     */
    public void autoLoginFacebook() {
        BlackLog.showLogD(tag, "doAutoFacebookLogin() is called");
        FacebookApi.getInstance().quickLogin(context, new FacebookQuickLoginCallback(this));
    }

    public void loginAsAutoGuest() {
        BlackLog.showLogD(tag, "doAutoGuestLogin() is called");
        LoginApi.LoginRequest request = new LoginApi.LoginRequest(context);
        executeLogin(request, false);
    }

    /**
     * For example, new LoginPresenter(ctx, false) keeps the current session when a login fails.
     */
    public LoginPresenter(Context context, boolean clearSessionOnFail) {
        this(context);
        this.clearSessionOnFail = clearSessionOnFail;
    }

    void executeLoginWithLoading(BaseEntity.Request payload) {
        executeLogin(payload, true);
    }

    final void executeLogin(BaseEntity.Request payload, boolean showLoading) {
        BlackLog.showLogD(tag, "executeLogin() is called");
        if (this.isViewAttached()) {
            if (showLoading) {
                view.showLoading();
            }
            // A new task is created for every call, so earlier tasks are no longer reachable for
            // cancellation.
            task = new SimpleTaskModel(this, payload);
            task.executeTask();
        } else {
            onModelFail(ErrorCodes.VIEW_DETACHED_INFO);
        }
    }

}
