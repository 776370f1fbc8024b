/*
 * Web dialog, kept per activity by DialogControl, that hosts one of two layouts:
 * loadUrlWithCallback uses a PopupBrowserLayout made once per dialog, and
 * loadUrlWithCallbackHandler makes a new PageRechargeLayout each time. Either one becomes
 * dialogHandler, which gets the loading, pause, resume and destroy calls, so a load method must
 * run before show, hide or dismiss. configureWebView sets up a WebView with the two client classes
 * here and stores the JSInterface that page scripts and the custom-scheme url filter use to close,
 * go back or reload. Network load errors swap in a bundled error page chosen by locale.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.CheckResult;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.black.tools.log.BlackLog;
import com.black.tools.res.RawUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.control.WebViewHelper;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.pay.dialog.PageRechargeLayout;
import com.talmeren.sdk.core.pay.dialog.PopupBrowserLayout;
import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.Locale;

public class WebDialog extends BaseDialog {
    private final String TAG = "WebDialog";
    /**
     * Set by configureWebView; selfProtocolFilter and shouldOverrideUrlLoading read it, and it can
     * be null before then.
     */
    private JSInterface jsInterface;
    private BaseViewHelper dialogHandler;
    private PopupBrowserLayout urlHandler;
    private PageRechargeLayout callbackHandler;
    /**
     * Package-visible url and callback, overwritten by each load method before its layout is built
     * or rebound.
     */
    String url;
    ISDK.Callback<String> callback;

    public class DialogWebViewClient extends WebViewClient {
        /**
         * Scheme name from IConfig that a url must start with, followed by ://, for
         * selfProtocolFilter to handle it.
         */
        public String handName = IConfig.getSdkWebJSInterfaceExposeName();

        public DialogWebViewClient() {
        }

        /**
         * Prepare the sdk js interface
         *
         * @param view current web view
         * @param url  current web view url
         */
        public void checkUrlAndInjectJsInterface(WebView view, String url, JSInterface js) {
            // Injects only when the given view is the same object this JSInterface was made for; a
            // null view or a different WebView leaves the page alone.
            if (view != null && js.jsWebView != null && view == js.jsWebView) {
                WebViewHelper.injectJsInterface(view, url, js);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BlackLog.showLogD("webView = " + view + " onPageFinished()" + " url = " + url);
            // Every finished page, including an error page, ends the loading indicator.
            dialogHandler.dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BlackLog.showLogD("webView = " + view + " onPageStarted()" + " url = " + url);
            dialogHandler.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BlackLog.showLogE(
                    "webView = " + view + " onReceivedError " + "errorCode = " + errorCode + " description = " + description
                            + " failingUrl = " + failingUrl);
            dialogHandler.dismissLoading();
            // Only network-level failures (timeout, connect, proxy authentication, host lookup,
            // unknown) load the error page; other codes just stop the loading indicator.
            switch (errorCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_UNKNOWN:
                    showErrorPage(view, "" + errorCode);
                    break;
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Logging and dismissing run only above API 23; older versions only run the base
            // method.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                BlackLog.showLogE("webView = " + view + " onReceivedHttpError request -> [ url = " + request.getUrl()
                        + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture()
                        + " ] response -> [ StatusCode = " + errorResponse.getStatusCode() + " MimeType = " + errorResponse.getMimeType()
                        + " ReasonPhrase = " + errorResponse.getReasonPhrase() + " Encoding = " + errorResponse.getEncoding() + " ]");
                dialogHandler.dismissLoading();
            }
        }

        /**
         * Tri-state result: false for urls outside the scheme, true when the scheme matched and
         * either no JSInterface is set or one of the three fixed method urls ran, and null for any
         * other url in the scheme, for example handName plus ://webview/?method=other.
         */
        @CheckResult
        public Boolean selfProtocolFilter(String url) {
            BlackLog.showLogD("vsdkProtocolFilter url = " + url);
            if (url.startsWith(handName + "://")) {
                if (jsInterface == null) {
                    return true;
                }
                if (url.equals(handName + "://webview/?method=webview_close")) {
                    jsInterface.webview_close();
                    return true;
                } else if (url.equals(handName + "://webview/?method=webview_goback")) {
                    jsInterface.webview_goback();
                    return true;
                } else if (url.equals(handName + "://webview/?method=webview_reload_link")) {
                    jsInterface.webview_reload_link();
                    return true;
                }
            } else {
                return false;
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Above API 23 the request's url goes to the string overload, which injects the
            // interface and then defers to the base decision; API 23 and below use the base method
            // directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String url = request.getUrl().toString();
                BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> requestUrl:" + url);
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Above API 23, main-frame errors are passed on to the older overload with their code,
            // description and url, where the error code decides whether the error page loads.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                BlackLog.showLogE("webView = " + view + " onReceivedError request -> [ url = " + request.getUrl()
                        + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture()
                        + " ] error -> [ ErrorCode = " + error.getErrorCode() + " Description = " + error.getDescription() + " ]");
                dialogHandler.dismissLoading();
                if (request.isForMainFrame()) { // only main-frame failures show the error page
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> url:" + url);
            // Injection happens before the base decision, and the result is whatever the base
            // class returns.
            checkUrlAndInjectJsInterface(view, url, jsInterface);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class DialogChromeClient extends WebChromeClient {
        final WebDialog webDialog = WebDialog.this;
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true claims the alert; the page stays blocked until the JsResult handed to
            // the posted runnable is confirmed or cancelled.
            view.post(new AlertRunnable(this, url, message, result));
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Same hand-off as onJsAlert, for a confirm prompt.
            view.post(new ConfirmRunnable(this, url, message, result));
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each title received stops the loading indicator before the base handling runs.
            dialogHandler.dismissLoading();
            super.onReceivedTitle(view, title);

            // Below Android 6.0, error pages are detected from the page title
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Order of checks matters: a title with both 404 and 500 maps to 404, a title such
                // as Error 500 gives 500 because the number checks come first, and a title
                // containing Error with neither number loads the 404 page.
                if (title.contains("404")) {
                    showErrorPage(view, "404");
                } else if (title.contains("500")) {
                    showErrorPage(view, "500");
                } else if (title.contains("Error")) {
                    showErrorPage(view, "404");
                }
            }
        }
    }

    public class JSInterface {
        final WebDialog webDialog = WebDialog.this;
        /**
         * Starts as the null-response error info.
         */
        ErrorInfo jsError = ErrorCodes.NETWORK_RESPONSE_NULL_INFO;
        WebView jsWebView;

        public JSInterface(WebView webView) {
            jsWebView = webView;
        }

        @JavascriptInterface
        public void webview_close() {
            BlackLog.showLogD(TAG, "JSInterface : webview_close ");
            // JavascriptInterface methods are called on a WebView background thread, so each one
            // posts a runnable to the view's thread rather than touching the view directly.
            jsWebView.post(new CancelRunnable(this));
        }

        @JavascriptInterface
        public void webview_goback() {
            BlackLog.showLogD(TAG, "JSInterface : webview_goback");
            if (jsWebView != null) {
                jsWebView.post(new GoBackRunnable(this));
            }
        }

        @JavascriptInterface
        public void webview_reload_link() {
            BlackLog.showLogD(TAG, "JSInterface : webview_reload_link ");
            if (jsWebView != null) {
                jsWebView.post(new ReloadRunnable(this));
            }
        }

        @JavascriptInterface
        public void webview_reload_newlink(final String new_url) {
            BlackLog.showLogD(TAG, "JSInterface : webview_reload_newlink new_url = " + new_url);
            if (jsWebView != null) {
                // Only this method takes an argument from the page, the url handed to the posted
                // runnable.
                jsWebView.post(new LoadUrlRunnable(this, new_url));
            }
        }

        @Override
        public String toString() {
            // Fixed text, so logging this object prints the same label for any WebView.
            return "JSInterface:[No-Null]";
        }
    }

    private WebDialog(Activity activity) {
        super(activity);
        self = this;
    }

    /**
     * The recharge layout is made anew for each order's url and callback; the popup layout is
     * created once per dialog. Each is rebound on each call. dialogHandler then points at it, so the
     * handler chosen most recently receives all lifecycle calls.
     */
    private void useCallbackHandler() {
        callbackHandler = new PageRechargeLayout(this, activity, url, callback);
        callbackHandler.bindDialog(this);
        dialogHandler = callbackHandler;
    }

    private void useUrlHandler() {
        if (urlHandler == null) {
            urlHandler = new PopupBrowserLayout(this, activity, url);
        }
        urlHandler.bindDialog(this);
        dialogHandler = urlHandler;
    }

    @Override
    public void dismiss() {
        // Order: the active layout is destroyed first, then the callback hears onCancel, then the
        // base dismiss runs; every dismiss therefore reports onCancel when a callback is set.
        onDestroy();
        if (callback != null) {
            callback.onCancel();
        }
        super.dismiss();
    }

    public void onPause() {
        BlackLog.showLogD("onPause()");
        dialogHandler.onPause();
    }

    public void onResume() {
        BlackLog.showLogD("onResume()");
        dialogHandler.onResume();
    }

    @Override
    public void show() {
        super.show();
        // The web content resumes only after the base dialog is shown. onHide pauses before the
        // base hides it, and onReShow resumes after the base restores it.
        onResume();
    }

    @Override
    public void onHide() {
        onPause();
        super.onHide();
    }

    @Override
    public void onReShow() {
        super.onReShow();
        onResume();
    }

    public void onDestroy() {
        BlackLog.showLogD("onDestroy()");
        dialogHandler.onDestroy();
    }

    public static WebDialog getInstance(Activity context) {
        WebDialog dialog = DialogControl.getInstance().getWebDialog(context);
        if (dialog == null) {
            dialog = new WebDialog(context);
            DialogControl.getInstance().addWebDialog(dialog);
        }
        return dialog;
    }

    public WebDialog loadUrlWithCallback(String url, ISDK.Callback<String> callback) {
        // Sets url and callback before the handler is chosen, because the popup layout is built
        // from the current url only on the first call; later calls rebind the layout built earlier
        // rather than passing it the new url.
        this.url = url;
        this.callback = callback;
        useUrlHandler();
        return this;
    }

    public void resumeWebView(WebView webView) {
        if (webView != null) {
            // Resumes this view and then the WebView timers, which apply to every WebView in the
            // process, not just this one.
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void initViews() {
    }

    public WebDialog loadUrlWithCallbackHandler(String url, ISDK.Callback<String> callback) {
        this.url = url;
        this.callback = callback;
        useCallbackHandler();
        return this;
    }

    public void pauseWebView(WebView webView) {
        if (webView != null) {
            // pauseTimers is process-wide for WebViews, so pausing here also stops timers of other
            // WebViews until resumeTimers is called again.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebView configureWebView(WebView webView, JSInterface js) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for page scripts to call the JSInterface methods.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setHorizontalScrollBarEnabled(false);
        // Stored before the clients are set, so the url filter and injection see this interface
        // for the view's first navigations.
        jsInterface = js;
        webView.setWebViewClient(new DialogWebViewClient());
        webView.setWebChromeClient(new DialogChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layer type on API 11 and up, where this method exists; lower versions skip
            // it.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Images load automatically from API 19; on older versions automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        return webView;
    }

    public void releaseWebView(WebView webView) {
        if (webView != null) {
            // Clears history, replaces the page with about:blank, frees memory, pauses the
            // process-wide timers and removes child views; the view itself is not destroyed here.
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView.removeAllViews();
        }
    }


    private void showErrorPage(WebView webView, String error_code) {
        // A new JSInterface for this view is added before loading, so scripts in the loaded page
        // can reach the interface methods.
        WebViewHelper.addJsInterface(webView, new JSInterface(webView));
        // Locale check: a default locale such as zh_CN contains zh_ and gets the Chinese page,
        // while en_US or a bare zh does not. The code goes in the error_code query parameter, for
        // example ?error_code=404.
        if (Locale.getDefault().toString().toLowerCase().contains("zh_")) {
            webView.loadUrl(RawUtils.getRawCacheUri(getContext(), R.raw.error_zh, "error_zh.html") + "?error_code=" + error_code);
        } else {
            webView.loadUrl(RawUtils.getRawCacheUri(getContext(), R.raw.error_en, "error_en.html") + "?error_code=" + error_code);
        }
    }
}
