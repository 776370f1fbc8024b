/*
 * Slides the quick-login panel up out of view and attaches DismissAnimationListener, which reports
 * the login token and closes the dialog. It reaches the UI thread through postDelayed on the
 * panel.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.black.tools.res.DensityUtils;
import com.talmeren.sdk.core.request.LoginApi;

class SlideOutRunnable implements Runnable {

    final QuickLoginLayout quickLoginLayout;
    final LoginApi.LoginResponse data;

    SlideOutRunnable(QuickLoginLayout quickLoginLayout, LoginApi.LoginResponse data) {
        this.quickLoginLayout = quickLoginLayout;
        this.data = data;
    }

    @Override
    public void run() {
        int offsetY = quickLoginLayout.layoutContainer.getHeight();
        // Moves up by the panel's height plus 5 dp so it clears the top edge. For example, 300 px
        // plus 10 px at density 2 ends at -310.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -(offsetY + DensityUtils.dip2px(quickLoginLayout.activity, 5)));
        translateAnimation.setDuration(800);
        // The overshoot first carries the panel slightly past its end, then settles back over the
        // 800 ms.
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setAnimationListener(new DismissAnimationListener(this));

        quickLoginLayout.layoutContainer.startAnimation(translateAnimation);
    }
}
