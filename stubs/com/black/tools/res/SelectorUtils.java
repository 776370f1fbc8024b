// Stand-in for the com.black.tools utility library's SelectorUtils (normal/pressed state selectors).
package com.black.tools.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class SelectorUtils {

    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    /** Text colours from two color resources: pressedColorRes while pressed, colorRes otherwise. */
    public static ColorStateList getColorSelector(Context context, int colorRes, int pressedColorRes) {
        return new ColorStateList(new int[][]{PRESSED, NORMAL}, new int[]{
                context.getResources().getColor(pressedColorRes), context.getResources().getColor(colorRes)});
    }

    /** A drawable from two drawable resources: pressedRes while pressed, drawableRes otherwise. */
    public static Drawable getDrawableSelector(Context context, int drawableRes, int pressedRes) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESSED, context.getResources().getDrawable(pressedRes));
        selector.addState(NORMAL, context.getResources().getDrawable(drawableRes));
        return selector;
    }

    /** While layout is pressed its background is the color resource; otherwise it keeps its own. */
    public static void setLayoutOnTouchBackgroundColorSelector(Context context, View layout, int colorRes) {
        Drawable normal = layout.getBackground();
        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESSED, new ColorDrawable(context.getResources().getColor(colorRes)));
        selector.addState(NORMAL, normal != null ? normal : new ColorDrawable(Color.TRANSPARENT));
        layout.setBackground(selector);
    }

    /** The ImageView imageViewId inside layout shows pressedRes while the layout is pressed. */
    public static void setLayoutImageViewOnTouchImageDrawableSelector(Context context, View layout,
            int imageViewId, int drawableRes, int pressedRes) {
        ImageView imageView = (ImageView) layout.findViewById(imageViewId);
        imageView.setImageDrawable(getDrawableSelector(context, drawableRes, pressedRes));
        imageView.setDuplicateParentStateEnabled(true);
    }
}
