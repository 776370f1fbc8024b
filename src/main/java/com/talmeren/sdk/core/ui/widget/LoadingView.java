/*
 * Shows a full-screen translucent dialog holding only a centred progress bar on a transparent
 * FrameLayout, used as a loading indicator over an activity.
 */
package com.talmeren.sdk.core.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingView extends Dialog {
    private Activity activity;

    public LoadingView(Activity activity, boolean string) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        // The views are built with the application context, while the dialog window itself is
        // attached to the activity.
        setupLayout(activity.getApplicationContext(), string);
    }

    private void setupLayout(Context context, boolean string) {
        setCanceledOnTouchOutside(false);
        // The back key can cancel the spinner, but a touch outside cannot.
        setCancelable(true);
        FrameLayout frameLayout = createLayout(context);
        frameLayout.addView(createProgressBar(context), createLayoutParams());
        setContentView(frameLayout);
    }

    private ProgressBar createProgressBar(Context context) {
        return new ProgressBar(context);
    }

    /**
     * Callers should check this before show(), because showing a dialog over a null or finishing
     * activity fails.
     */
    public boolean canShow() {
        return (activity != null) && !activity.isFinishing();
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private FrameLayout createLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return frameLayout;
    }
}
