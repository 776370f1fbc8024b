/*
 * Hosts a payment web page inside a WebDialog and turns the page's results into calls on an
 * ISDK.Callback. onReset sets up a main WebView; when the page opens a new non-dialog window, a
 * second child WebView is created on demand and swapped in by visibility, so only one is visible
 * at a time. A shared WebViewClient catches a custom scheme carrying pay success, fail or cancel,
 * and hands some external schemes to other apps. The back key and the title bar's left button step
 * back through whichever view is visible, and the title bar is shown or hidden per URL.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.control.WebViewHelper;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.core.ui.widget.WebTitleView;
import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRechargeLayout extends BaseViewHelper implements DialogInterface.OnKeyListener {
    private final String logTag = "PageRechargeLayout";
    /**
     * website url
     */
    private String openUrl;
    /**
     * Receives onSuccess, onError or onCancel from the page result handlers, and onCancel when
     * back is pressed with no history left.
     */
    private ISDK.Callback<String> callback;
    WebTitleView titleView;
    WebView webView;
    /**
     * Null until the page first opens a new window; after that it stays created and is only shown
     * or hidden.
     */
    WebView childWebView;
    WebDialog dialog;

    public PageRechargeLayout(WebDialog dialog, Activity activity, String openUrl, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.openUrl = openUrl;
        this.callback = callback;
    }

    @Override
    protected void onReset() {
        BlackLog.showLogD("PageRechargeLayout -> initView()");
        dialog.setContentView(R.layout.vsdk_layout_webthirdpay);
        // Cancelable so that the dialog's own back handling can dismiss it once onKey stops
        // consuming the key.
        dialog.setCancelable(true);
        titleView = dialog.findViewById(R.id.layout_webthirdpay_wtv);
        // Hidden at first; refreshTitleView decides the real visibility from the URL.
        titleView.setVisibility(View.GONE);//隐藏标题图标
        titleView.setTitleContent("");//空标题

        titleView.setOnIvRightClickListener(new WebTitleView.OnIvRightClickListener() {
            @Override
            public void onIvClick(View v) {
                //隐藏对话框
                if (dialog != null && dialog.isShowing()) {
                    BlackLog.showLogD(logTag, "Dialog Title dismiss");
                    dialog.dismiss();
                }
            }
        });
        titleView.setOnIvLeftClickListener(new WebTitleView.OnIvLeftClickListener() {
            @Override
            public void onIvClick(View v) {
                // Back acts on the child when it is showing, otherwise on the main view; the title
                // is then refreshed from that view's original URL.
                if (childWebView != null && (childWebView.getVisibility() == View.VISIBLE)) {
                    BlackLog.showLogI(logTag, "WebViewChild Dialog Title goBack");
                    if (childWebView.canGoBack()) {
                        childWebView.goBack();
                    }
                    BlackLog.showLogI(logTag, "WebViewChild getUrl = " + childWebView.getUrl());
                    BlackLog.showLogI(logTag, "WebViewChild getOriginalUrl = " + childWebView.getOriginalUrl());
                    refreshTitleView(childWebView.getOriginalUrl());
                } else {
                    if (webView != null) {
                        BlackLog.showLogI(logTag, "WebView Dialog Title goBack");
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                        BlackLog.showLogI(logTag, "WebView getUrl = " + webView.getUrl());
                        BlackLog.showLogI(logTag, "WebView getOriginalUrl = " + webView.getOriginalUrl());
                        refreshTitleView(webView.getOriginalUrl());
                    }
                }
            }
        });


        //根据链接刷新标题栏
        refreshTitleView(openUrl);
        webView = dialog.findViewById(R.id.layout_webthirdpay_webview);
        PayJsInterface payJsInterface = new PayJsInterface(dialog, webView);
        // configureWebView returns the view to use from here on, so the field is reassigned with
        // its result.
        webView = dialog.configureWebView(webView, payJsInterface);
        // Without multiple-window support the page's new-window requests would not reach
        // onCreateWindow below.
        webView.getSettings().setSupportMultipleWindows(true);
        setupWebViewClient(webView, payJsInterface);
        webView.setWebChromeClient(dialog.new DialogChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message message) {
                BlackLog.showLogI(logTag, "onCreateWindow isDialog = " + isDialog + " isUserGesture = " + isUserGesture + " Message = " + message.toString());
                // Non-dialog windows are loaded into the child view and shown in place of the main
                // one; returning true tells the WebView the window was provided.
                if (!isDialog) {
                    if (childWebView == null) {
                        initChildWebView();
                    }
                    // The new window's content is delivered by handing the child to the transport
                    // and sending the message back to its target.
                    WebView.WebViewTransport transport = ((WebView.WebViewTransport) message.obj);
                    transport.setWebView(childWebView);
                    message.sendToTarget();
                    switchWebView(childWebView, webView);
                    return true;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, message);
            }

        });

        //初始化链接
        WebViewHelper.loadUrl(webView, openUrl, payJsInterface);
    }

    final void initChildWebView() {
        // Uses a second WebView already present in the inflated layout, with its own
        // PayJsInterface and the same client setup as the main view.
        childWebView = (WebView) dialog.findViewById(R.id.layout_webthirdpay_webview_child);
        PayJsInterface payJsInterface = new PayJsInterface(dialog, childWebView);
        childWebView = dialog.configureWebView(childWebView, payJsInterface);
        setupWebViewClient(childWebView, payJsInterface);
        childWebView.setWebChromeClient(dialog.new DialogChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // When the page closes its popup, the main view is shown again and the child is
                // hidden.
                super.onCloseWindow(window);
                switchWebView(webView, childWebView);
            }
        });

    }

    private void setupWebViewClient(WebView currentWebView, final PayJsInterface payJsInterface) {
        // Both views share this handling: custom-scheme results, external app links and an
        // injection check on plain loads.
        currentWebView.setWebViewClient(dialog.new DialogWebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> requestUrl:" + requestUrl);
                // The request-based variant only extracts the URL and reuses the string-based
                // logic.
                return shouldOverrideUrlLoading(view, requestUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> url:" + url);
                // Every URL on the handName scheme is consumed here (return true), even one whose
                // method matches none of the cases.
                if (url.startsWith(handName + "://")) {
                    // A non-null result from selfProtocolFilter decides the outcome and skips the
                    // pay-status checks.
                    Boolean result = selfProtocolFilter(url);
                    if (result != null) {
                        return result;
                    }

                    if (url.equals(handName + "://webview/?method=webview_pay_success")) {//支付状态(成功)
                        payJsInterface.webview_pay_success();
                    } else if (url.startsWith(handName + "://webview/?method=webview_pay_fail")) {//支付状态(失败)
                        // Code and message are cut from the end of the URL: for
                        // "...webview_pay_fail&state=3&error_msg=Denied" this gives code 3 and
                        // message "Denied". If the number cannot be parsed the exception is
                        // dropped and code stays -1; without "&error_msg" the message stays
                        // "Error".
                        int index = url.lastIndexOf("state=");
                        int index2 = url.lastIndexOf("&error_msg");
                        int code = -1;
                        if (index > 0) {
                            try {
                                code = Integer.parseInt(url.substring(index + "state=".length(), index2));
                            } catch (Exception e) {
                            }
                        }
                        String message = "Error";
                        if (index2 > 0) {
                            message = url.substring(index2 + "&error_msg=".length());
                        }
                        payJsInterface.webview_pay_fail(code, message);
                    } else if (url.equals(handName + "://webview/?method=webview_pay_cancel")) {//作废
                        payJsInterface.webview_pay_cancel();
                    }
                    return true;
                }


                // This payment host is not loaded in the dialog; it is handed to whatever app
                // takes ACTION_VIEW, such as a browser.
                if (url.startsWith("https://web-pay.line.me")) {
                    //此链接意为打开手机浏览器
                    BlackLog.showLogD("shouldOverrideUrlLoading startsWith -> https://web-pay.line.me");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }


                // "gojek://"
                if (url.startsWith("gojek://")) {
                    BlackLog.showLogD("shouldOverrideUrlLoading startsWith -> gojek://");
                    // The app scheme is passed on as-is; the page is never navigated to it,
                    // whether or not an app opens it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app takes the link, so the page stays as it is.
                    }
                    return true;
                }
                if (url.startsWith("sms")) {
                    BlackLog.showLogD("shouldOverrideUrlLoading startsWith -> sms");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Targets the messaging app type; when none is installed the user gets a
                        // toast and the page steps back.
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CustomLog.Toast(activity, R.string.vsdk_sms_empty, true);
                        view.goBack();
                        refreshTitleView(url);
                    }
                    return true;
                }
                // Any other URL is loaded by the WebView itself (false), after
                // checkUrlAndInjectJsInterface has seen it.
                checkUrlAndInjectJsInterface(view, url, payJsInterface);
                return false;
            }

        });
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
        // Only the first press-down counts, so a held or repeating key does not step back several
        // pages.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Order of steps: child history, then closing the child, then main history, and only
            // when all are used up does the dialog close.
            if (childWebView != null && (childWebView.getVisibility() == View.VISIBLE)) {
                if (childWebView.canGoBack()) {
                    BlackLog.showLogI("mWebViewChild.goBack()");
                    childWebView.goBack();
                    refreshTitleView(childWebView.getOriginalUrl());
                    return true;
                } else {
                    switchWebView(webView, childWebView);
                    return true;
                }
            } else if (webView.canGoBack()) {// 结束当前栈，如果栈中内容全部结束就关闭弹框
                BlackLog.showLogI("mWebView.goBack()");
                webView.goBack();
                refreshTitleView(webView.getOriginalUrl());
                return true;
            } else {
                BlackLog.showLogI("mWebView not goBack()");
                // 弹框关闭前需要释放资源
                if (callback != null) {
                    callback.onCancel();
                }
                webView.clearCache(true);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume goes main then child, pause goes child then main, mirroring each other.
        dialog.resumeWebView(webView);
        dialog.resumeWebView(childWebView);

    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.pauseWebView(childWebView);
        dialog.pauseWebView(webView);
    }

    @Override
    public void onStop() {
        super.onStop();
        //资源回收的顺序应该和构建的相反
        dialog.releaseWebView(childWebView);
        dialog.releaseWebView(webView);
    }


    /**
     * Shows target, hides origin, and refreshes the title from target's original URL; either
     * argument may be null.
     */
    private void switchWebView(WebView target, WebView origin) {
        if (origin != null) {
            origin.setVisibility(View.GONE);
        }
        if (target != null) {
            target.setVisibility(View.VISIBLE);
            refreshTitleView(target.getOriginalUrl());
        }
    }

    private void refreshTitleView(String url) {
        // An empty URL is replaced with a placeholder text, which matches no domain, so the title
        // bar ends up visible.
        if (TextUtils.isEmpty(url)) {
            url = "open_url is empty";
        }
        BlackLog.showLogW(logTag, url);
        final String openUrlStr = url;
        if (activity != null) {
            // Posted to the UI thread so that callers on other threads can use it too; it works on
            // whichever WebView is visible at run time.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleView != null) {
                        if (childWebView != null && (childWebView.getVisibility() == View.VISIBLE)) {
                            // The left back button shows only when the visible view has history to
                            // go back to.
                            titleView.setLeftLlVisibility(childWebView.canGoBack() ? View.VISIBLE : View.GONE);
                        } else {
                            if (webView != null) {
                                titleView.setLeftLlVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
                            }
                        }

                        boolean isShowStatus = false;
                        List<String> sdkDoMainList = IConfig.getSdkDoMainList();
                        if (sdkDoMainList != null && sdkDoMainList.size() > 0) {
                            for (int i = 0; i < sdkDoMainList.size(); i++) {
                                String doMain = sdkDoMainList.get(i);
                                BlackLog.showLogI(logTag, doMain);
                                if (openUrlStr.startsWith("http://" + doMain) || openUrlStr.startsWith("https://" + doMain)) {
                                    isShowStatus = true;
                                    titleView.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                        if (!isShowStatus) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridge object exposed to page JavaScript; the URL-scheme handler also calls its pay methods
     * directly, so both paths report through the same callback.
     */
    class PayJsInterface extends WebDialog.JSInterface {

        public PayJsInterface(WebDialog dialog, WebView webView) {
            dialog.super(webView);
        }

        @Override
        @JavascriptInterface
        public void webview_goback() {
            BlackLog.showLogD("webview_goback JSInterface new");
            if (webView != null) {
                // JavaScript interface methods are not called on the UI thread, so the navigation
                // is posted to the WebView; it always acts on the main view.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                        if (titleView != null && webView != null) {
                            titleView.setLeftLlVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
                        }

                    }
                });
            }
        }

        @JavascriptInterface
        public void webview_pay_cancel() {
            BlackLog.showLogD(logTag, "JSInterface : webview_pay_cancel ");
            if (callback != null) {
                callback.onCancel();
            }
        }

        @JavascriptInterface
        public void webview_pay_fail(int code, String message) {
            BlackLog.showLogD(logTag, "JSInterface : webview_pay_fail ");
            if (callback != null) {
                callback.onError(new ErrorInfo(code, message));
            }
        }

        @JavascriptInterface
        public void webview_pay_success() {
            BlackLog.showLogD(logTag, "JSInterface : webview_pay_success ");
            // Success carries no page data: the callback always receives the JSON object with
            // pay_type set to "web".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pay_type", "web");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onSuccess(jsonObject.toString());
            }

        }
    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPresentError(int behaviorId, ErrorInfo error) {

    }

    @Override
    public void onPresentSuccess(int behaviorId, BaseEntity.Response data) {

    }
}
