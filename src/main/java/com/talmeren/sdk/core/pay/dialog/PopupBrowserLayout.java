/*
 * Shows a web page inside a WebDialog. onReset loads the popup layout, inserts a WebView with
 * rounded corners, lets the dialog configure it with a JS bridge and loads the URL, or closes the
 * dialog when the URL is empty. The resume, pause and stop callbacks hand the same WebView to the
 * dialog so its lifecycle follows the host screen. RoundedWebView clips its drawing to a rounded
 * rectangle whose size comes from onMeasure and whose position follows the scroll offset.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.control.WebViewHelper;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

public class PopupBrowserLayout extends BaseViewHelper {

    private final String tag = "PopupBrowserLayout";
    private WebDialog dialog;
    private WebView webView;
    private String url;

    @Override
    protected void onHide() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void initViews() {

    }

    public PopupBrowserLayout(WebDialog dialog, Activity activity, String url) {
        super(activity);
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onReset() {
        BlackLog.showLogD("PopupBrowserLayout -> initView()");
        // Lets the back key close the popup.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.vsdk_layout_popupbrowser);
        LinearLayout llWebView = (LinearLayout) dialog.findViewById(R.id.layout_popupbrowser_ll);
        // Created in code and added to the container with MATCH_PARENT on both axes, so it fills
        // the area the layout reserves.
        RoundedWebView roundedWebView = new RoundedWebView(appContext);
        llWebView.addView(roundedWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = roundedWebView;
        // The bridge is an inner class of WebDialog, so it is bound to this dialog instance and to
        // the view it talks to.
        WebDialog.JSInterface jsInterface = dialog.new JSInterface(webView);

        // Keeps whatever view the dialog returns, because the resume, pause and stop calls below
        // all act on this field.
        webView = dialog.configureWebView(webView, jsInterface);
        if (TextUtils.isEmpty(url)) {
            // With no URL there is nothing to load, so the dialog closes right after its content
            // is set.
            dialog.dismiss();
        } else {
            WebViewHelper.loadUrl(webView, url, jsInterface);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class and forwards to the dialog, so the page resumes with the host
        // screen.
        dialog.resumeWebView(webView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page through the dialog whenever the host pauses.
        dialog.pauseWebView(webView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands the view to the dialog for release when the host stops; each run of onReset builds
        // a fresh one.
        dialog.releaseWebView(webView);
    }

    /**
     * 自定义 WebView
     */
    public class RoundedWebView extends WebView {
        private float topLeftRadius = 0.0f;             // 左上角圆角
        private float topRightRadius = 0.0f;            // 右上角圆角
        private float bottomLeftRadius = 0.0f;          // 左下角圆角
        private float bottomRightRadius = 0.0f;         // 右下角圆角
        /**
         * Eight values, an x and a y radius per corner, in the top-left, top-right, bottom-right,
         * bottom-left order that addRoundRect reads. All are zero when the field is initialised,
         * and initPaints fills them through setRadius.
         */
        private float[] cornerRadii = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        private Paint paint_def;
        private Paint paint_radius;
        private int viewWidth;
        private int viewHeight;
        private int scrollX;
        private int scrollY;

        public RoundedWebView(Context context) {
            super(context);
            initPaints(context);
        }

        public RoundedWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaints(context);
        }

        public RoundedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints(context);
        }

        private void initPaints(Context context) {
            // 初始化自定义 WebView 画笔 for 圆角
            paint_def = new Paint();
            paint_def.setColor(Color.WHITE);
            paint_def.setAntiAlias(true);
            paint_def.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint_radius = new Paint();
            paint_radius.setXfermode(null);

            // 内置默认圆角
            topLeftRadius = DensityUtils.dip2px(context, 12);
            topRightRadius = topLeftRadius;
            bottomLeftRadius = topLeftRadius;
            bottomRightRadius = topLeftRadius;
            // All four corners default to 12 dp converted to pixels, for example 36 px at density
            // 3.
            setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }

        @Override
        public void onDraw(Canvas canvas) {
            BlackLog.showLogI("onDraw");
            // 获取布局的滚动坐标
            scrollX = getScrollX();
            scrollY = getScrollY();

            // 创建自定义圆角矩形
            Path path = new Path();
            // The clip is offset by scrollX and scrollY because canvas coordinates include the
            // scroll. This keeps the rounded frame on the visible area as the page scrolls.
            // Size comes from onMeasure.
            path.addRoundRect(new RectF(scrollX, scrollY, viewWidth + scrollX, viewHeight + scrollY), cornerRadii, Path.Direction.CW);
            // Everything drawn after this point, including the page drawn by super.onDraw, is
            // limited to the rounded rectangle, so the corners outside it stay undrawn.
            canvas.clipPath(path);

            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 获取视图的宽度和高度
            viewWidth = getMeasuredWidth();
            // Cached for onDraw. Before the first measure both values are zero, which makes the
            // clip rectangle empty.
            viewHeight = getMeasuredHeight();
        }

        /**
         * 设置圆角半径
         *
         * @param topLeftRadius     左上
         * @param topRightRadius    右上
         * @param bottomRightRadius 右下
         * @param bottomLeftRadius  左下
         */
        public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
            // Each corner gets the same x and y radius, which gives circular rather than
            // elliptical corners.
            this.cornerRadii[0] = topLeftRadius;
            this.cornerRadii[1] = topLeftRadius;
            this.cornerRadii[2] = topRightRadius;
            this.cornerRadii[3] = topRightRadius;
            this.cornerRadii[4] = bottomRightRadius;
            this.cornerRadii[5] = bottomRightRadius;
            this.cornerRadii[6] = bottomLeftRadius;
            this.cornerRadii[7] = bottomLeftRadius;
        }
    }
}
