// Stand-in for Google Mobile Ads' UnifiedNativeAdView (native ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows its ad as a solid placeholder with a word on it (in the media view when one is set), and
 * reports the impression when first attached to a window with an ad.
 */
public final class UnifiedNativeAdView extends FrameLayout {

    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;
    private boolean impressionRecorded;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        impressionRecorded = false;
        FrameLayout target = mediaView != null ? mediaView : this;
        target.setBackgroundColor(Color.DKGRAY);
        TextView word = new TextView(getContext());
        word.setText("Native");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        // Each call adds another label here; the real view draws nothing itself and shows the
        // asset views the app gave it.
        target.addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isAttachedToWindow()) {
            recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    private void recordImpression() {
        if (nativeAd != null && !impressionRecorded) {
            impressionRecorded = true;
            nativeAd.recordImpression();
        }
    }
}
