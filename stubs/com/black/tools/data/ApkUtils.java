// Stand-in for the com.black.tools utility library's ApkUtils (installed-package queries via PackageManager).
package com.black.tools.data;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    /** True when packageName is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package that installed this app, or null when unknown. */
    public static String getInstallMarkerPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
