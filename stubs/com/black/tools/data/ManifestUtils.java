// Stand-in for the com.black.tools utility library's ManifestUtils (manifest meta-data via PackageManager).
package com.black.tools.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

    /** The application's meta-data value for name, or def when absent. */
    public static Object getMetaDataValueByName(Context context, String name, Object def) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.containsKey(name) ? metaData.get(name) : def;
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /** The activity's own meta-data value for name, or def when absent. */
    public static Object getMetaDataByNameOfActivity(Activity activity, String name, Object def) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.containsKey(name) ? metaData.get(name) : def;
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /** String.valueOf(value), keeping null as null. */
    public static String convertObjectValueToString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
