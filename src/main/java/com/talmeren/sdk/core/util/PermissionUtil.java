/*
 * Checks at runtime whether the app holds a given Android permission and logs the result.
 * Shortcuts cover the phone state and external storage write permissions.
 */
package com.talmeren.sdk.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // A null or empty permission name returns false without asking the system.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }

        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == permissionResult) {
            BlackLog.showLogD(permission + " is denied");
        } else if (PackageManager.PERMISSION_GRANTED == permissionResult) {
            BlackLog.showLogD(permission + " is granted");
        }
        // Only PERMISSION_GRANTED counts as held; any other result gives false, whether or not it
        // was logged above.
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
