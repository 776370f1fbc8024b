// Stand-in for the com.black.tools utility library's LanguageUtils (default locale queries).
package com.black.tools.runtime;

import java.util.Locale;

public class LanguageUtils {

    /** The default locale's toString in lower case, e.g. "zh_cn" or "en_us". */
    public static String getLocaleDefaultToLowerCase() {
        return Locale.getDefault().toString().toLowerCase(Locale.ROOT);
    }

    /** The default locale's script, e.g. "Hant", or "" when it has none. */
    public static String getLocaleScript() {
        return Locale.getDefault().getScript();
    }
}
