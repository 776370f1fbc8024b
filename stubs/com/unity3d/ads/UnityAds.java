// Stand-in for Unity Ads' UnityAds (ad stand-in, nothing is fetched; see README).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Init with a game id succeeds, an empty id answers an error. Placements are not configured ahead:
 * after init, asking whether a placement is ready starts its load, which answers ready. A show of
 * a ready placement answers start, then a completed finish; of any other, an error finish. Answers
 * come on the main thread after the call returns.
 */
public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /**
     * Only INITIALIZE_FAILED is declared; Unity Ads' UnityAdsError has more values, such as
     * NOT_INITIALIZED and SHOW_ERROR.
     */
    public enum UnityAdsError { INITIALIZE_FAILED }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    // placement id -> ready (false while its load runs)
    private static final Map<String, Boolean> placements = new HashMap<>();

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                if (UnityAds.listener != null) UnityAds.listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
                return;
            }
            initialized = true;
        });
    }

    public static boolean isReady() {
        return placements.containsValue(true);
    }

    public static boolean isReady(final String placementId) {
        Boolean ready = placements.get(placementId);
        if (ready == null && initialized && !TextUtils.isEmpty(placementId)) {
            placements.put(placementId, false);
            post(() -> {
                placements.put(placementId, true);
                if (listener != null) listener.onUnityAdsReady(placementId);
            });
        }
        return ready != null && ready;
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = Boolean.TRUE.equals(placements.get(placementId));
        if (ready) {
            placements.remove(placementId);
        }
        post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
                return;
            }
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
