// Stand-in for Facebook Audience Network's banner AdView (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A solid placeholder with a word on it. A load with a placement id answers loaded, an empty id
 * answers an error, on the main thread after the call returns.
 */
public class AdView extends RelativeLayout implements Ad {

    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.DKGRAY);
        // Only the height of adSize is used; the width comes from the view's layout params.
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        TextView word = new TextView(context);
        word.setText("Banner");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never answers onLoggingImpression or onAdClicked, which the SDK's banner sends once shown or
     * tapped.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.emptyPlacement());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }
}
