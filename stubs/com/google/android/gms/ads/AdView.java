// Stand-in for Google Mobile Ads' banner AdView (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A solid placeholder with a word on it. A load with a unit id answers loaded, an empty id answers
 * failed (code 1), on the main thread after the call returns.
 */
public final class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView word = new TextView(context);
        word.setText("Banner");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize adSize) {
        // Only the minimum size changes here, from dp to pixels (468 dp at density 2 gives 936
        // px); the real view also uses the size to request the ad.
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean hasId = !TextUtils.isEmpty(adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener == null) return;
            if (hasId) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
        // nothing plays in the stand-in
    }

    public void resume() {
        // nothing plays in the stand-in
    }

    public void destroy() {
        listener = null;
    }
}
