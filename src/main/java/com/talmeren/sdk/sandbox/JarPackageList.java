/*
 * Builds an ordered table of eleven jar descriptors, each pairing a jar file name with a list of
 * fully qualified class names. The constructor creates the entries through JarPackage's chained
 * setter and stores them in a static list that each new instance replaces, so getList returns the
 * list from the latest construction. The Context is read only for the host package name, which
 * forms one class name in the wechat_sdk_5_3_1.jar entry.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JarPackageList {

    private static List<JarPackage> jarPackages;

    /**
     * One jar descriptor; jarClassName stays null until setJarClassName is called.
     */
    public static class JarPackage {
        String fileName;
        String[] jarClassName;

        public JarPackage(String name) {
            fileName = name;
        }

        /**
         * Stores the varargs array as given. With separate arguments Java builds a fresh array,
         * but a caller who passes an existing array shares it, so later edits to that array show
         * here. Each call replaces any earlier names.
         */
        public JarPackage setJarClassName(String... name) {
            jarClassName = name;
            return this;
        }
    }

    public JarPackageList(Context context) {
        jarPackages = new ArrayList<>();

        // Class names are plain strings, so a misspelled or renamed class is not caught at compile
        // time.
        JarPackage jarSupport = new JarPackage("support_sdk_28_0_0.jar")
                .setJarClassName("android.support.v7.app.AppCompatActivity", "android.support.v7.widget.CardView", "android.arch.core.internal.SafeIterableMap", "android.support.customtabs.CustomTabsClient", "android.arch.lifecycle.Lifecycle", "android.arch.lifecycle.LifecycleRegistry", "android.support.v4.app.ActivityCompat", "android.support.v4.widget.FocusStrategy", "android.support.v4.app.AppLaunchChecker", "android.support.v4.app.Fragment", "android.support.v4.media.app.NotificationCompat", "android.support.design.widget.Snackbar", "android.support.transition.Transition");
        jarPackages.add(jarSupport);

        JarPackage jarAdjust = new JarPackage("adjust_sdk_4_17_0.jar")
                .setJarClassName("com.adjust.sdk.AdjustReferrerReceiver", "com.android.installreferrer.commons.InstallReferrerCommons");
        jarPackages.add(jarAdjust);

        JarPackage jarPlayService = new JarPackage("play_services_sdk_16_0_plus.jar")
                .setJarClassName("com.google.android.gms.ads.identifier.AdvertisingIdClient", "com.google.android.gms.auth.api.phone.SmsRetrieverClient", "com.google.android.gms.auth.GoogleAuthUtil", "com.google.android.gms.common.GoogleApiAvailability", "com.google.android.gms.common.GoogleApiAvailabilityLight", "com.google.android.gms.location.DetectedActivity", "com.google.android.gms.location.places.PlaceReport", "com.google.android.gms.tasks.Task");
        jarPackages.add(jarPlayService);

        JarPackage jarFirebase = new JarPackage("firebase_sdk_18_0_0.jar")
                .setJarClassName("com.google.firebase.FirebaseApp", "com.google.firebase.analytics.FirebaseAnalytics", "com.google.firebase.iid.FirebaseInstanceIdReceiver", "com.google.firebase.iid.internal.FirebaseInstanceIdInternal", "com.google.firebase.messaging.FirebaseMessaging", "com.google.firebase.messaging.FirebaseMessagingService", "com.google.android.gms.measurement.AppMeasurementReceiver", "com.google.firebase.analytics.connector.AnalyticsConnector", "com.google.firebase.analytics.connector.AnalyticsConnectorImpl");
        jarPackages.add(jarFirebase);

        JarPackage jarFacebook = new JarPackage("facebook_sdk_4_42_0.jar")
                .setJarClassName("com.facebook.all.All", "com.facebook.applinks.AppLinks", "com.facebook.FacebookActivity", "com.facebook.FacebookSdk", "com.facebook.login.Login", "com.facebook.messenger.Messenger", "com.facebook.places.PlaceManager", "com.facebook.share.ShareApi", "bolts.AppLink", "bolts.Task", "com.google.zxing.FormatException");
        jarPackages.add(jarFacebook);

        // Several names, such as com.google.gson.Gson and okhttp3.OkHttpClient, appear here and
        // again in the vungle_sdk_ads_6_3_24.jar entry, so one class name can map to more than one
        // jar.
        JarPackage jarTwitter = new JarPackage("twitter_sdk_3_3_0.jar")
                .setJarClassName("retrofit2.converter.gson.GsonConverterFactory", "com.google.gson.Gson", "okhttp3.OkHttpClient", "okio.Okio", "retrofit2.Retrofit", "com.twitter.sdk.android.tweetcomposer.ComposerActivity", "com.twitter.sdk.android.tweetcomposer.TweetUploadService", "com.twitter.sdk.android.core.identity.OAuthActivity", "com.twitter.sdk.android.tweetui.GalleryActivity", "com.twitter.Autolink");
        jarPackages.add(jarTwitter);

        // The second name is built from the host package, for example
        // com.example.game.wxapi.WXEntryActivity, the same string ActivityList builds for its
        // activity entry.
        JarPackage jarWeChat = new JarPackage("wechat_sdk_5_3_1.jar")
                .setJarClassName("com.tencent.mm.opensdk.openapi.IWXAPI", context.getPackageName() + ".wxapi.WXEntryActivity");
        jarPackages.add(jarWeChat);

        JarPackage jarAmazon = new JarPackage("amazon_sdk_3_0_6.jar")
                .setJarClassName("com.amazon.identity.auth.device.workflow.WorkflowActivity", "com.amazon.device.iap.ResponseReceiver");
        jarPackages.add(jarAmazon);

        JarPackage jarAudienceNetwork = new JarPackage("audience_network_sdk_ads_5_3_1.jar")
                .setJarClassName("android.support.v7.widget.RecyclerView", "com.facebook.ads.AudienceNetworkActivity");
        jarPackages.add(jarAudienceNetwork);

        JarPackage jarUnity = new JarPackage("unity_sdk_ads_3_1_0.jar")
                .setJarClassName("com.unity3d.services.ads.adunit.AdUnitActivity", "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity", "com.unity3d.services.ads.adunit.AdUnitTransparentActivity", "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
        jarPackages.add(jarUnity);

        JarPackage jarVungle = new JarPackage("vungle_sdk_ads_6_3_24.jar")
                .setJarClassName("retrofit2.converter.gson.GsonConverterFactory", "com.google.gson.Gson", "okhttp3.logging.HttpLoggingInterceptor", "okhttp3.OkHttpClient", "okio.Okio", "retrofit2.Retrofit", "com.moat.analytics.mobile.vng.MoatFactory", "com.vungle.warren.Vungle", "com.vungle.warren.ui.VungleActivity", "com.vungle.warren.LoadAdCallback");
        jarPackages.add(jarVungle);
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public List<JarPackage> getList() {
        return jarPackages;
    }
}
