/*
 * When run, sets the spring's target to 1, so a freshly created spring at 0 animates toward 1.
 */
package com.talmeren.sdk.core.util;

import com.facebook.rebound.Spring;

final class SpringEndRunnable implements Runnable {
    final Spring spring;

    SpringEndRunnable(Spring spring) {
        this.spring = spring;
    }

    @Override
    public void run() {
        spring.setEndValue(ReboundUtil.MAX_SCALE);
    }
}
