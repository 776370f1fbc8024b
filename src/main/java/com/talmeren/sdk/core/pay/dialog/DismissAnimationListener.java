/*
 * Ends the quick-login slide-out: it reports the login result's token to the dialog as the
 * animation starts, then stops the dot loop and closes the dialog when the animation ends.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final SlideOutRunnable slideOutRunnable;

    DismissAnimationListener(SlideOutRunnable slideOutRunnable) {
        this.slideOutRunnable = slideOutRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        slideOutRunnable.quickLoginLayout.dialog.notifySuccess(1, slideOutRunnable.data.getToken());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing this flag ends the LoadingDotsRunnable loop on its next check.
        slideOutRunnable.quickLoginLayout.loading = false;
        slideOutRunnable.quickLoginLayout.dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
