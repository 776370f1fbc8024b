/*
 * Hosts one banner ad inside a transparent FrameLayout. When built in code from a platform list
 * and per-platform unit ids, it places the banner of the first usable platform, centred. When
 * inflated from XML, it only reads the call_tag attribute, and no ad is created. The view is set
 * to GONE during code construction. callTag keeps the last non-empty tag given, starting from the
 * empty string.
 */
package com.talmeren.sdk.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.ads.admob.AdmobManager;
import com.talmeren.sdk.core.facebook.ads.FacebookBannerAd;
import com.talmeren.sdk.frame.ISDK;

import java.util.HashMap;
import java.util.List;

public class OneLinkBannerAdView extends FrameLayout {
    /**
     * Starts empty and changes only through setCallTag, which ignores empty tags.
     */
    private String callTag = "";

    public OneLinkBannerAdView(Context context) {
        this(context, null);
    }

    public OneLinkBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The XML path reads only call_tag. It never calls initView, so the view keeps its default
        // visibility and holds no ad.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.onelink, 0, 0);
        try {
            String call_tag = typedArray.getString(R.styleable.onelink_call_tag);
            BlackLog.showLogE("xml_call_tag = " + call_tag);
            setCallTag(call_tag);
        } finally {
            typedArray.recycle();
        }

    }

    public OneLinkBannerAdView(Activity activity, List<String> plats, HashMap<String, String> callIds, String call_tag, ISDK.BannerAdListener bannerAdListener) {
        super(activity);
        initView(activity, plats, callIds, call_tag, bannerAdListener);
    }

    private void initView(Activity activity, List<String> plats, HashMap<String, String> callIds, String call_tag, ISDK.BannerAdListener bannerAdListener) {
        BlackLog.showLogE("initView call_tag = " + call_tag);
        setBackgroundColor(Color.TRANSPARENT);
        // Hidden before any check, so an early return leaves an empty, invisible view.
        setVisibility(View.GONE);
        if (plats == null || callIds == null) {
            return;
        }
        if (TextUtils.isEmpty(call_tag)) {
            return;
        }
        // The tag is stored even when no platform yields a banner below.
        setCallTag(call_tag);
        View view = createAdView(activity, plats, callIds, call_tag, bannerAdListener);
        if (view != null) {
            addView(view, createLayoutParams());
        }
    }

    // returns the banner of the first platform in the list that has a unit id
    private View createAdView(Activity activity, List<String> plats, HashMap<String, String> callIds, String call_tag, ISDK.BannerAdListener bannerAdListener) {
        // Platforms are tried in list order, and unknown names or platforms without a unit id are
        // skipped. For example, plats ["admob", "facebook"] with only a "facebook" id builds the
        // Facebook banner, and the result is null when no entry qualifies.
        for (int i = 0; i < plats.size(); i++) {
            String type = plats.get(i);
            if (type.equals("admob")) {
                String unitId = callIds.get("admob");
                if (!TextUtils.isEmpty(unitId)) {
                    return AdmobManager.getInstance().bannerAd.showBanner(activity, unitId, call_tag, bannerAdListener);
                }
            } else if (type.equals("facebook")) {
                String unitId = callIds.get("facebook");
                if (!TextUtils.isEmpty(unitId)) {
                    return new FacebookBannerAd().createBanner(activity, unitId, call_tag, bannerAdListener);
                }
            }
        }
        return null;
    }


    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Returns whether the tag was stored. An empty or null tag keeps the previous value.
     */
    private boolean setCallTag(String call_tag) {
        if (TextUtils.isEmpty(call_tag)) {
            return false;
        }
        this.callTag = call_tag;
        return true;
    }

    public String getCallTag() {
        return callTag;
    }
}
