/*
 * Holds a single static view helper with no state.
 */
package com.ixdaro;

import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {

    /**
     * Detaches the view from its parent, if it has one, so it can be dropped or added elsewhere.
     */
    public static void removeSelfFromParent(View view) {
        // A null view, or a view whose parent is not a ViewGroup, is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
