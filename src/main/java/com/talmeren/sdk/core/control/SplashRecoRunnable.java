/*
 * Runs splashBackgroundRecoUp on the given splash only while the splash is not closed and its
 * activity is present and not finishing.
 */
package com.talmeren.sdk.core.control;

class SplashRecoRunnable implements Runnable {

    final SplashManager.SplashScreen splash;

    SplashRecoRunnable(SplashManager.SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        if (!this.splash.closed && this.splash.activity != null && !this.splash.activity.isFinishing()) {
            this.splash.splashBackgroundRecoUp();
        }
    }
}
