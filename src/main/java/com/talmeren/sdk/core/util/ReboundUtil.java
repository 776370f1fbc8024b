/*
 * Drives press-style scale animations on views with Rebound springs. scaleDown and scaleUp share
 * one spring per view, cached in springMap under the view's hash code, so a press and its release
 * act on the same spring. Each cached spring carries a ScaleSpringListener that maps the spring's
 * value to the view's scale and removes the map entry once the view is back at full size.
 * springAnimate is separate: each call builds a fresh, uncached spring and posts a
 * SpringEndRunnable to start it.
 */
package com.talmeren.sdk.core.util;

import android.util.SparseArray;
import android.view.View;

import com.black.tools.log.BlackLog;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class ReboundUtil {

    static final String TAG = "ReboundUtil";
    static final float MIN_SCALE = 0f;
    static final float HALF_SCALE = 0.5f;
    static final float MAX_SCALE = 1f;
    private static final float PRESS_TENSION = 0.65f;

    static SparseArray<Spring> springMap = new SparseArray<>();

    public static void scaleDown(View view) {
        Spring spring = getSpring(view);
        if (spring != null) {
            // The end value is 1 - 0.65 = 0.35, which ScaleSpringListener maps to a scale of 1 -
            // 0.35 × 0.5 = 0.825.
            spring.setEndValue(MAX_SCALE - PRESS_TENSION);
        }
    }

    public static void scaleUp(View view) {
        Spring spring = getSpring(view);
        if (spring != null) {
            // A value of 0 maps to scale 1, which is full size.
            spring.setEndValue(MIN_SCALE);
            // A spring already resting at full size gets no update, so ScaleSpringListener would
            // never drop it from the map.
            if (spring.isAtRest()) {
                springMap.remove(getViewTag(view));
            }
        }
    }

    private static Spring getSpring(View view) {
        int viewTag = getViewTag(view);
        Spring spring = null;
        // An empty map skips the lookup and goes straight to creating a spring.
        if (springMap != null && springMap.size() > 0) {
            spring = springMap.get(viewTag);
            if (spring != null) {
                BlackLog.showLogI(TAG, "getSpring -> SpringMap direct obtain -> viewTag:" + viewTag + " springId:" + spring.getId());
                return spring;
            }
        }
        spring = SpringSystem.create().createSpring();
        // Press springs always use tension 20 and friction 3; only springAnimate takes tension and
        // friction as arguments.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3));
        spring.addListener(new ScaleSpringListener(view));

        if (springMap == null) {
            springMap = new SparseArray<>();
        }
        springMap.put(viewTag, spring);

        BlackLog.showLogI(TAG, "getSpring -> generateSpring -> viewTag:" + viewTag + " springId:" + spring.getId());
        return spring;
    }

    static int getViewTag(View view) {
        // The key depends only on hashCode, which lets scaleUp find the spring that scaleDown
        // created for the same view.
        return view.hashCode();
    }

    public static void springAnimate(View view, double tension, double friction) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        spring.addListener(new AnimateSpringListener(view));
        // A zero delay runs the start on a later pass of the view's message queue, not inside this
        // call.
        view.postDelayed(new SpringEndRunnable(spring), 0);
    }
}
