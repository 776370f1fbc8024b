/*
 * Each spring update writes the same value to both scaleX and scaleY, which keeps the view's
 * proportions; at a value of 0.5 the view is drawn at half size.
 */
package com.talmeren.sdk.core.util;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Scales the view with the spring's value, so a spring driven from 0 to 1 pops the view in.
 */
final class AnimateSpringListener extends SimpleSpringListener {

    final View view;

    AnimateSpringListener(View view) {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float scale = (float) spring.getCurrentValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
