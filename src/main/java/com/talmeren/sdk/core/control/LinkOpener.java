/*
 * Opens external links from an Activity. Store and Facebook links go to the installed app when
 * possible and otherwise to a generic ACTION_VIEW intent through openUrl. The service terms page
 * is shown in a WebDialog instead. The openers return whether an activity was started.
 */
package com.talmeren.sdk.core.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.common.AppConstants.StorePackages;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;

import java.util.Locale;

public class LinkOpener {

    private static String playStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";


    /**
     * Null or empty URLs give false. Otherwise the URL must begin with the Play Store details
     * prefix, compared case-sensitively.
     */
    public static boolean isPlayStoreUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(playStoreUrlPrefix))
            return false;
        return true;
    }


    /**
     * 打开google play开发者页面
     */
    public static boolean openGoogleDevPage(Activity activity) {
        String url = GameConfig.getGoogleDevUrl();
        // An empty configured URL means no developer page, so nothing is opened and false is
        // returned.
        if (TextUtils.isEmpty(url)) return false;
        return openGooglePlayUrl(activity, url);
    }

    /**
     * 打开google play页面
     */
    public static boolean openGooglePlayPage(Activity activity) {
        // Builds the store link for this app from its own package name.
        String url = playStoreUrlPrefix + activity.getPackageName();
        return openGooglePlayUrl(activity, url);
    }


    public static boolean openFacebookPage(Activity activity, String url) {

        return openFacebookUrl(activity, url);
    }


    public static void showUserServiceTerm(Activity activity, ISDK.Callback<String> callback) {


        String url = ApiUrls.getServiceTermUrl();

        // Keeps the query valid: a URL without '?' gets '?language=...', and one with a query gets
        // '&language=...'. For example, locale en_US becomes language=en_us.
        if (url.lastIndexOf("?") < 0) url += "?";
        else url += "&";

        url += "language=" + Locale.getDefault().toString().toLowerCase();

        BlackLog.showLogI("openUserServiceTerm = " + url);

        WebDialog.getInstance(activity).loadUrlWithCallback(url, callback).show();
    }


    public static boolean openUrl(Activity activity, String url) {
        BlackLog.showLogI("openLinks url = " + url);
        try {
            Intent intent = new Intent();
            // Any exception from startActivity, such as no app able to handle the URI, is printed
            // and turned into false.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private static boolean openFacebookUrl(Activity activity, String url) {
        BlackLog.showLogI("FACEBOOK_URL = " + url);


        String pkgName = StorePackages.Facebook;
        // The link is rewritten into a fb: URI only when the Facebook app is installed. weburl
        // keeps the original address for the fallback.
        boolean havePackage = ApkUtils.isAvilible(activity, pkgName);
        if (havePackage) {
            String weburl = url;
            int facebook_version = 0;
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);
                facebook_version = packageInfo.versionCode;
                // Newer app builds get the web address inside a facewebmodal link, older ones a
                // page link. If the package lookup fails, url stays the web address.
                if (facebook_version >= 3002850) {//newer versions of fb app
                    url = "fb://facewebmodal/f?href=" + weburl;
                } else {//older versions of fb app
                    url = "fb://page/" + weburl;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // If the app cannot take the fb: URI, the original web address is opened instead.
                return openUrl(activity, weburl);
            }
        } else
            return openUrl(activity, url);
    }

    public static boolean openGooglePlayUrl(Activity activity, String url) {
        BlackLog.showLogI("GOOGLE_URL = " + url);


        String pkgName = StorePackages.GooglePlay;
        boolean havePackage = ApkUtils.isAvilible(activity, pkgName);
        if (havePackage) {
            String weburl = url;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The explicit class sends the VIEW intent straight to the Play Store app rather
                // than showing a chooser. A failure falls back to openUrl with the same URL.
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                // NEW_TASK starts the store in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return openUrl(activity, weburl);
            }
        } else
            return openUrl(activity, url);

    }
}
