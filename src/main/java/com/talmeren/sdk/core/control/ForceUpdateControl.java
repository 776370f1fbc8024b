/*
 * Shows the force-update prompt and opens the update target. With no configured URL it opens the
 * Play Store page. A store URL goes through the Play Store path, and any other URL is opened as a
 * plain link. checkForceUpdate returns whether the chosen open call succeeded.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.frame.info.VersionInfo;

public class ForceUpdateControl {
    public static void showForceUpdateDialog(Activity activity) {
        PromptDialog.getInstance(activity)
                .showWithAction("app_force_update").show();
    }

    public static boolean checkForceUpdate(Activity activity) {
        String forceUpdateUrl = VersionInfo.ForceUpdateVersionInfo.getForceUpdateUrl();
        if (TextUtils.isEmpty(forceUpdateUrl)) {
            return LinkOpener.openGooglePlayPage(activity);
        }
        if (LinkOpener.isPlayStoreUrl(forceUpdateUrl)) {
            return LinkOpener.openGooglePlayUrl(activity, forceUpdateUrl);
        }
        return LinkOpener.openUrl(activity, forceUpdateUrl);
    }
}
