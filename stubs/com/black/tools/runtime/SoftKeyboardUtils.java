// Stand-in for the com.black.tools utility library's SoftKeyboardUtils (hides the soft keyboard).
package com.black.tools.runtime;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /** Hides the soft keyboard shown for window's decor view. */
    public static void hideFromDecorView(Activity activity, Window window) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && window != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }
}
