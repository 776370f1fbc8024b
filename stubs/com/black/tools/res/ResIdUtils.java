// Stand-in for the com.black.tools utility library's ResIdUtils (resource ids by name from <package>.R).
package com.black.tools.res;

import android.content.Context;

/**
 * Looks names up as static fields of the package's generated R classes (e.g. com.facebook.R$style),
 * so a library's resources are found by its own package. A missing class or field gives 0.
 */
public class ResIdUtils {

    private final String packageName;

    public ResIdUtils(String packageName) {
        this.packageName = packageName;
    }

    public static ResIdUtils getInstance(Context context) {
        return new ResIdUtils(context.getPackageName());
    }

    public int getIdResIDByResName(String name) {
        return getResId("id", name);
    }

    public int getRawResIDByResName(String name) {
        return getResId("raw", name);
    }

    public int getStringResIDByResName(String name) {
        return getResId("string", name);
    }

    public int getStyleResIDByResName(String name) {
        return getResId("style", name);
    }

    private int getResId(String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
