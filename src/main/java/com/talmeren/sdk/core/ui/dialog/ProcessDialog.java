/*
 * Payment process dialog kept per activity by DialogControl. start stores the caller's callback,
 * builds a fresh PayChooseLayout for the order and pay url, binds it and plays a spring animation
 * on the window. The callback field is package-visible so the DialogKeyListener installed in the
 * constructor can report a back press as a cancel. shouldShow lets a hide of a visible dialog be
 * undone by the next onReShow.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.PayChooseLayout;
import com.talmeren.sdk.core.util.ReboundUtil;
import com.talmeren.sdk.frame.ISDK;

public class ProcessDialog extends BaseDialog {
    ISDK.Callback<String> callback;
    public boolean shouldShow = true;

    private PayChooseLayout processHandler;

    private ProcessDialog(Activity activity) {
        super(activity);
        self = this;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogKeyListener(this));
    }

    public static ProcessDialog getInstance(Activity context) {
        ProcessDialog processDialog = DialogControl.getInstance().getProcessDialog(context);
        if (processDialog == null) {
            processDialog = new ProcessDialog(context);
            DialogControl.getInstance().addProcessDialog(processDialog);
        }
        return processDialog;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Visible at hide time means restore on reshow. Otherwise shouldShow stays true and
        // onReShow does nothing.
        if (isShowing()) {
            hide();
            shouldShow = false;
        } else {
            shouldShow = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (!shouldShow) {
            show();
            shouldShow = true;
        }
    }

    public ProcessDialog start(IabOrderInfo iabOrderInfo, String payUrl, ISDK.Callback<String> callback) {
        startProcess(iabOrderInfo, payUrl, callback);
        return this;
    }

    public boolean isAmazonInstall(Context ctx) {
        // Returns true only when the installer package name starts with com.amazon; an empty name
        // and every other installer give false.
        String installer = ApkUtils.getInstallMarkerPackageName(ctx);
        BlackLog.showLogD("installerPackageName -> " + installer);
        if (TextUtils.isEmpty(installer)) {
            return false;
        } else if (installer.startsWith("com.amazon")) {
            return true;
        } else if ("com.android.vending".equals(installer)) {

        }
        return false;
    }

    /**
     * Reads the app label from its string resource and returns true when it contains SDKDemo; an
     * app whose labelRes is 0 or less returns false without reading any label.
     */
    public static boolean isDebugBuild(Context ctx) {
        boolean isSdkDebugFromApplicationLab = false;
        Context applicationContext = ctx.getApplicationContext();
        int labelRes = applicationContext.getApplicationInfo().labelRes;
        if (labelRes <= 0) {

        } else {
            String label_string = ctx.getString(labelRes);
            BlackLog.showLogD("isSdkDebugFromApplicationLab -> label_string = " + label_string);
            if (!TextUtils.isEmpty(label_string)) {
                if (label_string.contains("SDKDemo")) {
                    isSdkDebugFromApplicationLab = true;
                }
            }
        }
        return isSdkDebugFromApplicationLab;
    }

    private void startProcess(IabOrderInfo iabOrderInfo, String payUrl, ISDK.Callback<String> callback) {
        this.callback = callback;
        processHandler = new PayChooseLayout(this, activity, iabOrderInfo, payUrl, callback);
        processHandler.bindDialog(this);
        // Runs after the layout is bound, on every start call, so each new order animates the
        // window again.
        ReboundUtil.springAnimate(getWindow().getDecorView(), 10.0, 4.0);
    }

    /**
     * Empty because the views come from the layout that startProcess creates, not from initViews.
     */
    @Override
    protected void initViews() {
    }
}
