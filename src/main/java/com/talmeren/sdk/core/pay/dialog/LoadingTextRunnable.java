/*
 * Prepares the loading label once it has a layout: it shrinks the text for Japanese, pins the
 * label's width and stores the base text that the dot loop builds on.
 */
package com.talmeren.sdk.core.pay.dialog;

import com.black.tools.res.DensityUtils;
import com.talmeren.sdk.R;

import java.util.Locale;

class LoadingTextRunnable implements Runnable {

    final QuickLoginLayout quickLoginLayout;

    LoadingTextRunnable(QuickLoginLayout quickLoginLayout) {
        this.quickLoginLayout = quickLoginLayout;
    }

    @Override
    public void run() {
        try {// 日文适配
            String language = Locale.getDefault().getLanguage();
            if ("ja".equals(language)) {
                // px2sp turns the current pixel size into sp, the unit setTextSize(float) expects,
                // so the label ends up 2 sp smaller. Any failure leaves the size unchanged.
                float textSize = DensityUtils.px2sp(quickLoginLayout.activity, quickLoginLayout.loadingTextView.getTextSize());
                quickLoginLayout.loadingTextView.setTextSize(textSize - 2);
            }
        } catch (Exception ignored) {
        }

        int expectWidth = quickLoginLayout.loadingTextView.getWidth();
        // Pins the width at its current laid-out value so the label does not resize as the dot
        // suffix grows and shrinks.
        quickLoginLayout.loadingTextView.setWidth(expectWidth);

        String text = quickLoginLayout.activity.getString(R.string.vsdk_quicklogin_tv_loggingin);
        // Drops the resource's final character. The dot loop then appends one to three dots of its
        // own to this base.
        quickLoginLayout.loadingText = text.substring(0, text.length() - 1);
        quickLoginLayout.loadingTextView.setText(quickLoginLayout.loadingText);
    }
}
