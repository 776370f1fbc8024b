/*
 * Runs the quick-login dialog. onReset installs the layout, starts a spinning icon and a
 * background dot animation on the logging-in label, and slides the panel in. The spin's first
 * start triggers an automatic login chosen by the stored user type, unless a login response was
 * passed in, in which case that response is shown after 2 s. On success the result is also shown
 * after 2 s through SlideOutRunnable, which slides the panel out, reports the token and dismisses
 * the dialog. On error the dot loop stops and the dialog reports the error and closes. The
 * package-private fields are shared with the helper runnables in this package.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.black.tools.res.DensityUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.AppConstants.LoginType;
import com.talmeren.sdk.core.control.LoginStateStore;
import com.talmeren.sdk.core.login.LoginPresenter;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.core.ui.dialog.LoginDialog;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class QuickLoginLayout extends BaseViewHelper implements Animation.AnimationListener {

    /**
     * Written by LoadingTextRunnable and by the tasks the dot thread posts.
     */
    TextView loadingTextView;
    private TextView accountText;
    private String accountName;
    LinearLayout layoutContainer;
    LoginDialog dialog;
    private ImageView loadingIcon;
    private RotateAnimation rotateAnimation;
    /**
     * True at construction when a finished login response is passed in, so no new login starts. It
     * is also set after the first login attempt so later spin starts do not repeat it.
     */
    private boolean autoLogin;
    private LoginApi.LoginResponse loginEntity;
    private boolean dismissOnSuccess;
    private LoginPresenter loginPresenter;
    private boolean pendingSuccess;
    /**
     * Base label that AppendTextRunnable adds dots to.
     */
    String loadingText;
    /**
     * True while the dot loop should keep running. initViews sets it; it is cleared on error or
     * when the slide-out animation ends.
     */
    boolean loading;

    @Override
    protected void onHide() {
        if (loginPresenter == null) {
            // Created once and attached on the first call. onAnimationStart, onCancelled and
            // onPresentSuccess all use it, so this must run before them.
            loginPresenter = new LoginPresenter(appContext);
        }
        loginPresenter.attachView(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        BlackLog.showLogD("onAnimationStart");
        if (!autoLogin) {
            int loginType = LoginStateStore.getUserType(activity);
            BlackLog.showLogD("onAnimationStart loginSuccessFlag");
            // FACEBOOK starts Facebook auto-login, GOOGLE starts Google auto-login, and every other
            // type logs in as a guest.
            switch (loginType) {
                // facebook
                case LoginType.FACEBOOK:
                    autoLoginFacebook();
                    break;
                // google
                case LoginType.GOOGLE:
                    autoLoginGoogle();
                    break;
                case LoginType.GUEST:
                    loginAsAutoGuest();
                    break;
                default:
                    loginAsAutoGuest();
                    break;
            }
            // Set after the dispatch, so restarting the spin never starts a second login.
            autoLogin = true;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void clearLoadingAnimation() {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
    }

    private void autoLoginFacebook() {
        loginPresenter.autoLoginFacebook();
    }

    private void autoLoginGoogle() {
        loginPresenter.autoLoginGoogle(activity);
    }

    private void loginAsAutoGuest() {
        loginPresenter.loginAsAutoGuest();
    }

    public QuickLoginLayout(LoginDialog dialog, Activity activity) {
        this(dialog, activity, false, null, false);
    }

    public QuickLoginLayout(LoginDialog dialog, Activity activity, boolean dismissOnSuccess) {
        this(dialog, activity, false, null, dismissOnSuccess);
    }

    public QuickLoginLayout(LoginDialog dialog, Activity activity, boolean autoLogin, LoginApi.LoginResponse loginEntity, boolean dismissOnSuccess) {
        super(activity);
        this.dialog = dialog;
        this.autoLogin = autoLogin;
        this.loginEntity = loginEntity;
        this.dismissOnSuccess = dismissOnSuccess;
    }

    /**
     * 滑入动画标签
     */
    public void slideInLayout() {
        if (layoutContainer != null) {
            // measure(0, 0) passes UNSPECIFIED specs and gives the natural height even before
            // layout. For example, a 300 px panel at density 2 starts 310 px above its place.
            layoutContainer.measure(0, 0);
            int height = layoutContainer.getMeasuredHeight();
            TranslateAnimation mShowAction = new TranslateAnimation(0, 0, -(height + DensityUtils.dip2px(activity, 5)), 0);
            mShowAction.setDuration(600);
            mShowAction.setInterpolator(new OvershootInterpolator());
            layoutContainer.startAnimation(mShowAction);
        }
    }

    /**
     * 加载小动画
     */
    public void startLoadingAnimation() {
        // Clears any running spin so the icon restarts from its first frame.
        clearLoadingAnimation();
        // Built once and reused; this layout is its listener, which is how the first start reaches
        // onAnimationStart.
        if (rotateAnimation == null) {
            // Relative to the icon itself, so the pivot is the icon's centre. Going 0→359
            // avoids a repeated frame at 360/0.
            rotateAnimation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000L);
            // Repeats forever until clearLoadingAnimation. The listener triggers the login flow
            // on the first start.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(this);
        }
        if (loadingIcon != null) {
            loadingIcon.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void onReset() {
        dialog.setContentView(R.layout.vsdk_layout_quicklogin);
        layoutContainer = (LinearLayout) dialog.findViewById(R.id.layout_quicklogin_ll);
        loadingIcon = (ImageView) dialog.findViewById(R.id.layout_quicklogin_loading_iv);
        accountText = (TextView) dialog.findViewById(R.id.layout_quicklogin_account_tv);
        loadingTextView = (TextView) dialog.findViewById(R.id.layout_quicklogin_in_login);
        // Posted so the setup runs later on the UI thread, once the label has a laid-out width.
        loadingTextView.post(new LoadingTextRunnable(this));
        if (autoLogin) {
            if (dismissOnSuccess) {
                pendingSuccess = true;
            }
            // When a response was passed in, no network login happens; the slide-out and success
            // report follow 2000 ms after the layout appears.
            showResultDelayed(loginEntity, 2000L);
        }
        // initViews starts the spin, whose first start triggers the login unless autoLogin is
        // already true.
        initViews();
        slideInLayout();
    }

    @Override
    protected void onCancelled() {
        loginPresenter.cancelTask(1);
    }

    @Override
    protected void initViews() {
        startLoadingAnimation();

        accountName = LoginStateStore.getAccount(appContext);
        if (!TextUtils.isEmpty(accountName) && accountName.contains("@")) {
            accountName = accountName.substring(0, accountName.indexOf("@"));
        }
        accountText.setText(accountName);
        // Set before the thread starts, or its loop would see false and exit at once.
        loading = true;
        new Thread(new LoadingDotsRunnable(this)).start();
    }

    @Override
    protected void initListeners() {
        clearLoadingAnimation();
        accountName = accountText.getText().toString();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 延迟后滑出布局并通知登录结果
     *
     * @param data  登录结果
     * @param delay 延迟毫秒数
     */
    public void showResultDelayed(LoginApi.LoginResponse data, long delay) {
        if (layoutContainer != null) {
            // Skipped until onReset has found the container, because the runnable needs its
            // height.
            layoutContainer.postDelayed(new SlideOutRunnable(this, data), delay);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {
        BlackLog.showLogD("login successfully, so dismiss the dialog");
        loginPresenter.detachView(this);
        LoginApi.LoginResponse data = ((LoginApi.LoginResponse) response);
        // Flags the response as an automatic login before it is handed to the slide-out, which
        // reads its token.
        data.setIsAuto(true);
        if (dismissOnSuccess) {
            pendingSuccess = true;
            // In both branches the panel slides out and reports success 2000 ms later.
            showResultDelayed(data, 2000L);
        } else {
            showResultDelayed(data, 2000L);
        }
    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {
        // State -1001 shows the network-error toast, -1002 (a cancelled task) only logs, and any
        // other state shows the error's own message.
        if (-1001 == errorInfo.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(appContext, R.string.vsdk_network_error);
        } else if (-1002 == errorInfo.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(appContext, errorInfo.getMsg());
        }
        // Stops the dot loop, which would otherwise keep running after the dialog is gone.
        loading = false;
        dialog.onError(errorInfo);
        dialog.dismiss();
    }
}
