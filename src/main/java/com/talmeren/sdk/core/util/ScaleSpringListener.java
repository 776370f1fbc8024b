/*
 * Applies a spring's current value to a view's X and Y scale. Once the view is back at full size,
 * it removes the view's cached spring from ReboundUtil.springMap.
 */
package com.talmeren.sdk.core.util;

import android.view.View;

import com.black.tools.log.BlackLog;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

final class ScaleSpringListener implements SpringListener {

    final View view;

    ScaleSpringListener(View view) {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        // A value of 0 gives scale 1, and a value of 0.35 gives 0.825. The factor 0.5 halves how
        // far the spring's value moves the scale.
        float scale = 1 - (value * ReboundUtil.HALF_SCALE);
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The float comparison is exact, so removal only happens on an update where the spring
            // reports exactly 0.
            if (value == ReboundUtil.MIN_SCALE && scale == ReboundUtil.MAX_SCALE) {
                int viewId = ReboundUtil.getViewTag(view);

                ReboundUtil.springMap.remove(viewId);
                BlackLog.showLogI(ReboundUtil.TAG, "getSpring -> SpringMap remove -> viewTag:" + viewId + " springId:" + spring.getId());
            }
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }
}
