/*
 * loadUrl is the usual entry point: it decides from the URL whether the JS interface is attached,
 * then loads the page. Only the URL passed in is checked. The interface therefore changes only on
 * loads that go through these methods.
 */
package com.talmeren.sdk.core.control;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebView;

import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.frame.IConfig;

import java.util.List;

/**
 * Binds the SDK's JS interface to web views, under the name IConfig gives. Pages are only given
 * the interface when they are served over http(s) from a host on the SDK domain list.
 */
public class WebViewHelper {

    /**
     * Adds the interface before a load of an SDK page and removes it before a load of any other
     * page. The change takes effect with that load.
     */
    public static void injectJsInterface(WebView webView, String url, WebDialog.JSInterface js) {
        if (isSdkUrl(url)) {
            addJsInterface(webView, js);
        } else {
            // A page outside the SDK domains loses any interface left over from an earlier SDK
            // page in the same WebView.
            webView.removeJavascriptInterface(IConfig.getSdkWebJSInterfaceExposeName());
        }
    }

    /**
     * Adds the interface whatever the page; used for the SDK's own local error page.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void addJsInterface(WebView webView, WebDialog.JSInterface js) {
        webView.addJavascriptInterface(js, IConfig.getSdkWebJSInterfaceExposeName());
    }

    public static void loadUrl(WebView webView, String url, WebDialog.JSInterface js) {
        injectJsInterface(webView, url, js);
        webView.loadUrl(url);
    }

    private static boolean isSdkUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // file:, javascript: and every other scheme never get the interface, whatever their host.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        List<String> domains = IConfig.getSdkDoMainList();
        // An entry may be a bare host or host:port.
        return domains != null && (domains.contains(uri.getHost()) || domains.contains(uri.getAuthority()));
    }
}
