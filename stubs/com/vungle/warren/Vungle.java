// Stand-in for the Vungle SDK's Vungle (ad stand-in, nothing is fetched; see README).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Init with an app id answers success, an empty id an error. After init, a load with a placement
 * id caches it and answers loaded, and a play of a cached placement answers start, then a
 * completed end. Answers come on the main thread after the call returns.
 */
public class Vungle {

    private static final Set<String> cached = new HashSet<>();
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The context is never read here, while Vungle's init uses it to set the SDK up on the device.
     */
    public static void init(final String appId, Context context, final InitCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new IllegalArgumentException("empty app id"));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    /**
     * Every load is answered; a placement that is already cached answers loaded again.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (!initialized || TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new IllegalStateException(initialized ? "empty placement id" : "not initialized"));
                return;
            }
            cached.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean playable = cached.remove(placementId);
        post(() -> {
            if (!playable) {
                callback.onError(placementId, new IllegalStateException("no ad cached for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            // Every play reports a completed ad with no click, whereas Vungle reports what the
            // viewer actually did.
            callback.onAdEnd(placementId, true, false);
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
