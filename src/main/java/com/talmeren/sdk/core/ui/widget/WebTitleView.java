/*
 * Provides a web page title bar with a back control on the left, a title in the middle and a close
 * control on the right. Each control is a LinearLayout wrapping an ImageView. SelectorUtils gives
 * each image a normal and a pressed drawable on touch, and taps on the wrappers are routed through
 * onClick to optional left and right listeners. The title defaults to a string resource until
 * setTitleContent replaces it.
 */
package com.talmeren.sdk.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.black.tools.res.SelectorUtils;
import com.talmeren.sdk.R;

public class WebTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView titleTv;
    private ImageView leftIv;
    private LinearLayout leftLl;
    private ImageView rightIv;
    private LinearLayout rightLl;
    private OnIvLeftClickListener leftClickListener;
    private OnIvRightClickListener rightClickListener;

    public WebTitleView(Context context) {
        this(context, null);
    }

    public WebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.vsdk_view_webtitle, this, true);
        titleTv = (TextView) contentView.findViewById(R.id.view_webtitle_tv);
        leftIv = (ImageView) contentView.findViewById(R.id.view_webtitle_left_iv);
        rightIv = (ImageView) contentView.findViewById(R.id.view_webtitle_right_iv);
        // Default title shown until a caller sets one.
        titleTv.setText(R.string.vsdk_termservice_click);
        leftLl = (LinearLayout) contentView.findViewById(R.id.view_webtitle_left_ll);
        rightLl = (LinearLayout) contentView.findViewById(R.id.view_webtitle_right_ll);

        // Click listeners sit on the wrapping LinearLayouts rather than the ImageViews, so a tap
        // anywhere in the wrapper counts.
        SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(context,leftLl,R.id.view_webtitle_left_iv
                ,R.drawable.vsdk_web_back,R.drawable.vsdk_web_back_pressed);
        leftLl.setOnClickListener(this);

        SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(context,rightLl,R.id.view_webtitle_right_iv
                ,R.drawable.vsdk_web_close_uncolor,R.drawable.vsdk_web_close_uncolor_pressed);
        rightLl.setOnClickListener(this);
    }

    public void setRightIvImage(Drawable drawable) {
        rightIv.setImageDrawable(drawable);
    }

    public void setRightLlVisibility(int visibility) {
        rightLl.setVisibility(visibility);
    }

    public void setTitleContent(String content) {
        titleTv.setText(content);
    }

    public void setLeftIvImage(Drawable drawable) {
        leftIv.setImageDrawable(drawable);
    }

    public void setOnIvLeftClickListener(OnIvLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOnIvRightClickListener(OnIvRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setLeftLlVisibility(int visibility) {
        leftLl.setVisibility(visibility);
    }

    /**
     * Matches the clicked view by identity against the two wrappers. A missing listener makes the
     * tap do nothing, and any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (leftLl == v) {
            if (leftClickListener != null) {
                leftClickListener.onIvClick(this);
            }
            return;
        }
        if (rightLl == v) {
            if (rightClickListener != null) {
                rightClickListener.onIvClick(this);
            }
            return;
        }
    }

    /**
     * Both listeners receive this whole title view, not the tapped wrapper.
     */
    public interface OnIvLeftClickListener {
        void onIvClick(View view);
    }

    public interface OnIvRightClickListener {
        void onIvClick(View view);
    }
}
