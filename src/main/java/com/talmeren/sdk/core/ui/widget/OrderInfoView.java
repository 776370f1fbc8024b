/*
 * Shows one name/value row inflated from a layout. The XML attributes item_name and item_value
 * give the initial texts, and the setters replace them later.
 */
package com.talmeren.sdk.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeren.sdk.R;

public class OrderInfoView extends RelativeLayout implements View.OnClickListener {
    private TextView nameTv;
    private TextView valueTv;

    public OrderInfoView(Context context) {
        this(context, null);
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    private void initViews(Context context,AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.vsdk_view_orderinfo, this, true);
        nameTv = (TextView) contentView.findViewById(R.id.view_orderinfo_item_name_tv);
        valueTv = (TextView) contentView.findViewById(R.id.view_orderinfo_item_value_tv);

        // The attributes are read after inflation, so a non-empty attribute overrides the text the
        // layout defines. An empty or missing one leaves the layout's text in place.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.vsdk, 0, 0);
        try {
            String item_name = typedArray.getString(R.styleable.vsdk_item_name);
            if (!TextUtils.isEmpty(item_name)) {
                nameTv.setText(item_name);
            }

            String item_value = typedArray.getString(R.styleable.vsdk_item_value);
            if (!TextUtils.isEmpty(item_value)) {
                valueTv.setText(item_value);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sets the text unconditionally, unlike the attribute path, so null or empty clears the name.
     */
    public void setNameTvContent(String content) {
        nameTv.setText(content);
    }

    public void setValueTvContent(String content) {
        valueTv.setText(content);
    }
}
