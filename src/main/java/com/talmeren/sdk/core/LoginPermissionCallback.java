/*
 * Continues a login once a permission check reports success. The installed app's version code is
 * compared with the forced-update minimum, and then either login by the stored type starts or the
 * force-update dialog is shown. Cancel and error go on to the caller's callback, and errors are
 * logged first.
 */
package com.talmeren.sdk.core;

import android.app.Activity;

import com.black.tools.data.DeviceUtils;
import com.talmeren.sdk.core.control.ForceUpdateControl;
import com.talmeren.sdk.core.control.LoginControl;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.VersionInfo;

class LoginPermissionCallback implements ISDK.Callback<String> {

    final Core core;
    final Activity activity;
    final String loginType;
    final ISDK.Callback callback;


    LoginPermissionCallback(Core core, Activity activity, String loginType, ISDK.Callback callback) {
        this.core = core;
        this.activity = activity;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if (callback!=null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Core.CoreLog.logError("Login Permission Un Authorized ");
        if (callback!=null) {
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(String t) {
        // Equal versions pass. For example, an installed version 12 against a minimum of 15 shows
        // the dialog, and the callback then gets no result at all.
        if (DeviceUtils.getVersionCode(activity)>= VersionInfo.ForceUpdateVersionInfo.getForceUpdateVersionCode()) {
            LoginControl.loginByType(activity, loginType, callback);
        } else {
            ForceUpdateControl.showForceUpdateDialog(activity);
        }
    }
}
