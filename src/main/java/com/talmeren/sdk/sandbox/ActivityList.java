/*
 * Builds a fixed, ordered catalogue of 22 activity declarations, each an ActivityList.Activity
 * whose fields mirror the ActivityInfo attributes of a manifest activity entry: class name, config
 * changes, launch mode, soft input mode, theme, orientation and exported flag. The constructor
 * adds the SDK's own splash and basic activities first, then third-party activities grouped by
 * library. Each entry is built through chained setters that return the same Activity. The list
 * lives in a static field that every construction replaces, so getList on any instance returns the
 * list built most recently.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.black.tools.res.ResIdUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.component.BasicAcivity;
import com.talmeren.sdk.component.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityList {

    /**
     * Static, so all instances share it; it is null until the first constructor call, and each
     * later construction swaps in a fresh list rather than appending to the old one.
     */
    private static List<Activity> activities;

    /**
     * Mutable record of one activity declaration; fields are package-private so other classes in
     * this package read them directly, and each setter returns this so a declaration fits in one
     * chained expression.
     */
    public static class Activity {
        String name;
        int configChanges;
        int launchMode;
        int softInputMode;
        int theme;
        /** Entries that never set an orientation keep SCREEN_ORIENTATION_UNSPECIFIED. */
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        boolean exported = false;

        /**
         * Argument order is name, orientation, config changes, exported, theme, launch mode, soft
         * input mode, which differs from the field order; most of these are ints, so swapped
         * arguments still compile.
         */
        public Activity(String activityName, int activityScreenOrientation, int activityConfChanges, boolean activityExported, int activityTheme, int activityLaunchMode, int activitySoftInputMode) {
            name = activityName;
            screenOrientation = activityScreenOrientation;
            configChanges = activityConfChanges;
            exported = activityExported;
            theme = activityTheme;
            launchMode = activityLaunchMode;
            softInputMode = activitySoftInputMode;
        }

        /**
         * Name-only declaration: config changes, theme, launch mode and soft input mode stay 0 and
         * exported stays false until a setter changes them; 0 is not a valid resource id, and
         * launch mode 0 is ActivityInfo.LAUNCH_MULTIPLE.
         */
        public Activity(String activityName) {
            name = activityName;
        }

        /**
         * Copies attributes from an existing ActivityInfo; a null info is tolerated and leaves
         * every field at its default, including a null name.
         */
        public Activity(ActivityInfo info) {
            if (info != null) {
                name = info.name;
                screenOrientation = info.screenOrientation;
                configChanges = info.configChanges;
                exported = info.exported;
                theme = info.theme;
                launchMode = info.launchMode;
                softInputMode = info.softInputMode;
            }
        }

        /**
         * Replaces the current mask with the sum of the given flags. The ActivityInfo CONFIG_
         * constants are distinct single bits, so the sum equals their bitwise OR:
         * CONFIG_ORIENTATION (0x80) plus CONFIG_SCREEN_SIZE (0x400) gives 0x480. A flag passed
         * twice carries into another bit, 0x80 + 0x80 = 0x100, which is CONFIG_SCREEN_LAYOUT.
         * Calling with no arguments leaves 0.
         */
        public Activity setConfigChanges(int... configsChanges) {
            configChanges = 0;
            for (int i = 0; i < configsChanges.length; i++) {
                configChanges += configsChanges[i];
            }
            return this;
        }

        public Activity setExported(boolean activityExported) {
            exported = activityExported;
            return this;
        }

        public Activity setLaunchMode(int activityLaunchMode) {
            launchMode = activityLaunchMode;
            return this;
        }

        public Activity setScreenOrientation(int activityScreenOrientation) {
            screenOrientation = activityScreenOrientation;
            return this;
        }

        public Activity setSoftInputMode(int activitySoftInputMode) {
            softInputMode = activitySoftInputMode;
            return this;
        }

        public Activity setTheme(int activityTheme) {
            theme = activityTheme;
            return this;
        }
    }

    public ActivityList(Context context) {
        activities = new ArrayList<>();
        // Splash entry handles keyboard, navigation, layout, size and orientation changes itself,
        // stays in landscape in either direction by sensor, and is exported so components of other
        // apps may start it.
        Activity activitySPA = new Activity(SplashActivity.class.getName()).setConfigChanges(ActivityInfo.CONFIG_KEYBOARD,
                ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                ActivityInfo.CONFIG_NAVIGATION,
                ActivityInfo.CONFIG_SCREEN_LAYOUT,
                ActivityInfo.CONFIG_SCREEN_SIZE,
                ActivityInfo.CONFIG_ORIENTATION)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                .setTheme(R.style.Theme_AppCompat_NoActionBar_Fullscreen)
                .setExported(true);
        activities.add(activitySPA);

        // Same config mask as the splash entry but with a translucent fullscreen theme and no
        // orientation call.
        Activity activityBAA = new Activity(BasicAcivity.class.getName()).setConfigChanges(ActivityInfo.CONFIG_KEYBOARD,
                ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                ActivityInfo.CONFIG_NAVIGATION,
                ActivityInfo.CONFIG_SCREEN_LAYOUT,
                ActivityInfo.CONFIG_SCREEN_SIZE,
                ActivityInfo.CONFIG_ORIENTATION)
                .setTheme(R.style.Theme_AppCompat_NoActionBar_Translucent_Fullscreen)
                .setExported(true);
        activities.add(activityBAA);

        //google - GoogleApiActivity
        Activity activityGApiA = new Activity("com.google.android.gms.common.api.GoogleApiActivity")
                .setExported(false)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activities.add(activityGApiA);

        // No setExported call, so it keeps the false default that the entry above sets explicitly.
        Activity activitySIHubA = new Activity("com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activities.add(activitySIHubA);

        //Facebook
        int theme = new ResIdUtils("com.facebook").getStyleResIDByResName("com_facebook_activity_theme");
        // The theme id comes from a ResIdUtils lookup by resource name made at construction time,
        // and is stored without any check of the returned value.
        Activity activityFba = new Activity("com.facebook.FacebookActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD,
                        ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                        ActivityInfo.CONFIG_SCREEN_LAYOUT,
                        ActivityInfo.CONFIG_SCREEN_SIZE,
                        ActivityInfo.CONFIG_ORIENTATION)
                .setTheme(theme);
        activities.add(activityFba);

        // Name-only entry: every attribute stays at its default, so it is not exported and has no
        // theme.
        Activity activityCTMA = new Activity("com.facebook.CustomTabMainActivity");
        activities.add(activityCTMA);

        // Exported, unlike the entry above, so components of other apps may launch it.
        Activity activityCTA = new Activity("com.facebook.CustomTabActivity")
                .setExported(true);
        activities.add(activityCTA);

        //Twitter
        Activity activityOAuthA = new Activity("com.twitter.sdk.android.core.identity.OAuthActivity")
                .setConfigChanges(ActivityInfo.CONFIG_ORIENTATION,
                        ActivityInfo.CONFIG_SCREEN_SIZE).setExported(false);
        activities.add(activityOAuthA);

        // Soft input flags are joined with bitwise OR here, while setConfigChanges sums its
        // arguments; the result resizes the window for the keyboard and shows the keyboard on
        // entry.
        Activity activityCA = new Activity("com.twitter.sdk.android.tweetcomposer.ComposerActivity")
                .setExported(false).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        activities.add(activityCA);

        // Looked up once and shared by the player and gallery entries, so both carry the same
        // theme id.
        int twitter_sdkAndroidTweetuiMediaTheme = new ResIdUtils("com.twitter.sdk.android").getStyleResIDByResName("MediaTheme");
        Activity activityPlayer = new Activity("com.twitter.sdk.android.tweetui.PlayerActivity").setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                ActivityInfo.CONFIG_ORIENTATION,
                ActivityInfo.CONFIG_SCREEN_SIZE)
                .setTheme(twitter_sdkAndroidTweetuiMediaTheme);
        activities.add(activityPlayer);

        Activity activityGa = new Activity("com.twitter.sdk.android.tweetui.GalleryActivity")
                .setTheme(twitter_sdkAndroidTweetuiMediaTheme);
        activities.add(activityGa);

        //wechat
        Activity activityWEEA = new Activity(context.getPackageName() + ".wxapi.WXEntryActivity")
                .setExported(true);
        // The class name depends on the host package: for com.example.game it becomes
        // com.example.game.wxapi.WXEntryActivity. This is the only entry in the list built from
        // the Context.
        activities.add(activityWEEA);

        //Audience Network
        Activity activityAudienceNetworkA = new Activity("com.facebook.ads.AudienceNetworkActivity").setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activities.add(activityAudienceNetworkA);

        // Same three-flag mask as the entry above, 0x20 + 0x400 + 0x80 = 0x4A0, with the same
        // translucent platform theme.
        Activity activityRemoteANA = new Activity("com.facebook.ads.internal.ipc.RemoteANActivity").setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN,
                ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activities.add(activityRemoteANA);

        //unity ads
        Activity activityUnityAdsUnityAdUnitA = new Activity("com.unity3d.services.ads.adunit.AdUnitActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_UI_MODE, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_TOUCHSCREEN, ActivityInfo.CONFIG_FONT_SCALE, ActivityInfo.CONFIG_LOCALE, ActivityInfo.CONFIG_MNC, ActivityInfo.CONFIG_MCC, ActivityInfo.CONFIG_NAVIGATION)
                .setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        activities.add(activityUnityAdsUnityAdUnitA);

        // Shares the thirteen-flag mask of the previous entry; the four entries in this group
        // differ only in theme, two opaque fullscreen and two translucent fullscreen.
        Activity activityUnityAdsUnityAdUnitTA = new Activity("com.unity3d.services.ads.adunit.AdUnitTransparentActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_UI_MODE, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_TOUCHSCREEN, ActivityInfo.CONFIG_FONT_SCALE, ActivityInfo.CONFIG_LOCALE, ActivityInfo.CONFIG_MNC, ActivityInfo.CONFIG_MCC, ActivityInfo.CONFIG_NAVIGATION)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        activities.add(activityUnityAdsUnityAdUnitTA);

        Activity activityUnityAdsUnityAdUnitTSA = new Activity("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_UI_MODE, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_TOUCHSCREEN, ActivityInfo.CONFIG_FONT_SCALE, ActivityInfo.CONFIG_LOCALE, ActivityInfo.CONFIG_MNC, ActivityInfo.CONFIG_MCC, ActivityInfo.CONFIG_NAVIGATION)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        activities.add(activityUnityAdsUnityAdUnitTSA);

        Activity activityUnityAdsUnityAdUnitSA = new Activity("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD, ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_UI_MODE, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE, ActivityInfo.CONFIG_TOUCHSCREEN, ActivityInfo.CONFIG_FONT_SCALE, ActivityInfo.CONFIG_LOCALE, ActivityInfo.CONFIG_MNC, ActivityInfo.CONFIG_MCC, ActivityInfo.CONFIG_NAVIGATION)
                .setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        activities.add(activityUnityAdsUnityAdUnitSA);

        //vungle
        Activity activityVungleA = new Activity("com.vungle.warren.ui.VungleActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE)
                .setLaunchMode(ActivityInfo.LAUNCH_SINGLE_TOP)
                .setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        activities.add(activityVungleA);

        // Like the entry above it uses LAUNCH_SINGLE_TOP, so a launch while an instance is already
        // on top goes to that instance instead of stacking a copy.
        Activity activityVungleFVA = new Activity("com.vungle.warren.ui.VungleFlexViewActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE)
                .setLaunchMode(ActivityInfo.LAUNCH_SINGLE_TOP)
                .setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activities.add(activityVungleFVA);


        // No setTheme call, so theme stays 0, unlike the two entries above.
        Activity activityVungleWebViewA = new Activity("com.vungle.warren.ui.VungleWebViewActivity")
                .setConfigChanges(ActivityInfo.CONFIG_KEYBOARD_HIDDEN, ActivityInfo.CONFIG_SCREEN_LAYOUT, ActivityInfo.CONFIG_SCREEN_SIZE, ActivityInfo.CONFIG_ORIENTATION, ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE)
                .setLaunchMode(ActivityInfo.LAUNCH_SINGLE_TOP);
        activities.add(activityVungleWebViewA);

        //amazon
        Activity activityWfA = new Activity("com.amazon.identity.auth.device.workflow.WorkflowActivity")
                .setTheme(android.R.style.Theme_NoDisplay)
                .setLaunchMode(ActivityInfo.LAUNCH_SINGLE_TASK)
                .setExported(true);
        // Last entry: an exported, single-task activity with a theme that shows no window.
        activities.add(activityWfA);

    }

    /**
     * Returns the static list itself, not a copy, so changes made by one caller are seen by every
     * caller until the next construction replaces it.
     */
    public List<Activity> getList() {
        return activities;
    }
}
