/*
 * Retries an interactive Facebook login on a background thread after a one-second pause.
 */
package com.talmeren.sdk.core.login;

class FacebookRelaunchTask implements Runnable {
    final FacebookLoginCallback callback;

    FacebookRelaunchTask(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // If the thread is interrupted during the pause, the retry is skipped and only the
            // stack trace is printed.
            Thread.sleep(1000);
            callback.presenter.loginWithFacebook(callback.activity);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
