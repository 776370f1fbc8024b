/*
 * Waits one second, then starts a new Facebook login using the owning FacebookTokenCallback's
 * login task, activity and callback.
 */
package com.talmeren.sdk.core.control;

class DelayedFacebookLoginRunnable implements Runnable {

	final FacebookTokenCallback owner;

	DelayedFacebookLoginRunnable(FacebookTokenCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			owner.loginTask.doFacebookLogin(owner.activity, owner.callback);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
