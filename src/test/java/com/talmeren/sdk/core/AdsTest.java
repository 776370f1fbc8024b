/*
 * Covers OneLink's ad API end to end against the GameServer. The class setup names the providers
 * that get unit ids and maps each call tag to an ordered provider list. Each test starts the game
 * with ads and checks three things: the listener events the game hears, the views that banners and
 * native ads land in, and the reports the SDK sends back. Events turns every listener callback
 * into a string, awaitAdReport matches a report by event, ad type, provider and call tag, and
 * settle runs looper tasks with a cap.
 */
package com.talmeren.sdk.core;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.facebook.ads.FacebookBannerAd;
import com.talmeren.sdk.core.request.AdConfig;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.option.BannerPlace;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends OneLinkTestBase {

    @BeforeClass
    public static void adConfig() {
        // unityads gets no unit id in this ad config
        server.setAdProviders("admob", "facebook", "vungle");
        // Providers are listed in order; replay puts unityads, which has no unit, before vungle so
        // the video test can show the walk past it.
        server.setCallTag("level_end", "admob", "facebook");
        server.setCallTag("bonus", "vungle");
        server.setCallTag("replay", "unityads", "vungle");
        server.setCallTag("top_bar", "facebook");
        server.setCallTag("bottom_bar", "admob");
        server.setCallTag("fb_only", "facebook");
        server.setCallTag("admob_only", "admob");
    }

    @Test
    public void interstitialShowsTheFirstReadyProviderOfTheCallTag() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        assertTrue(OneLink.getInstance().initInterstitialAd(game, events));
        idle(0);
        assertTrue(OneLink.getInstance().isReadyInterstitialAd(game, "level_end"));
        // Clearing drops the load-time events, so the list below holds only what the show
        // produced.
        events.clear();
        assertTrue(OneLink.getInstance().showInterstitialAd(game, "level_end"));
        idle(0);
        // One interstitial gives this full order: audio start, show, audio finish, hide, then the
        // availability of the next ad.
        assertEquals(asList("audioStarted", "show", "audioFinished", "hide", "available true"), events);
        // admob comes first in level_end's list, so it is the provider whose show is reported.
        awaitAdReport("advert_show", "static", "admob", "level_end");
    }

    @Test
    public void rewardedVideoGivesTheGameItsReward() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        assertTrue(OneLink.getInstance().initRewardVideoAd(game, events, events));
        settle();
        OneLink.getInstance().isReadyRewardVideoAd(game, "bonus"); // loads Vungle once it is up
        settle();
        assertTrue(OneLink.getInstance().isReadyRewardVideoAd(game, "bonus"));
        events.clear();
        assertTrue(OneLink.getInstance().showRewardVideoAd(game, "bonus"));
        settle();
        // A rewarded show adds complete between audioFinished and hide, which is where the game
        // learns the reward is earned.
        assertEquals(asList("audioStarted", "show", "audioFinished", "complete", "hide", "available true"), events);
        awaitAdReport("advert_show", "rewarded", "vungle", "bonus");
        awaitAdReport("advert_complete", "rewarded", "vungle", "bonus");
    }

    @Test
    public void videoShowWalksTheCallTagsProviders() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        assertTrue(OneLink.getInstance().initVideoAd(game, events));
        idle(0);
        OneLink.getInstance().isReadyVideoAd(game, "replay");
        idle(0);
        events.clear();
        // unityads has no unit to load, so vungle, next in the list, shows
        assertTrue(OneLink.getInstance().showVideoAd(game, "replay"));
        assertFalse(OneLink.getInstance().showVideoAd(game, "replay"));      // the next ad is not loaded yet
        assertFalse(OneLink.getInstance().showVideoAd(game, "no_such_tag")); // a call tag with no provider
        idle(0);
        // Only one show sequence appears, so neither failed call reached a provider's show.
        assertEquals(asList("audioStarted", "show", "audioFinished", "hide", "available true", "available true"), events);
        awaitAdReport("advert_show", "video", "vungle", "replay");
    }

    @Test
    public void bannerIsPlacedWhereAskedAndLoadedByItsCallTag() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        freshMergeAdsApi();
        // the in-frame places need the game's own root view
        assertNull(OneLink.getInstance().initBannerAdView(game, "top_bar", BannerPlace.INFRAME_TOP, events));
        LinearLayout root = new LinearLayout(game);
        game.setContentView(root);
        FrameLayout content = game.findViewById(android.R.id.content);
        // Each place gets a fresh MergeAdsApi, so every call builds its own banner instead of
        // returning the one kept for the previous place.
        int[] places = {BannerPlace.INFRAME_TOP, BannerPlace.INFRAME_BOTTOM, BannerPlace.FRAME_TOP,
                BannerPlace.FRAME_BOTTOM, BannerPlace.VIEW};
        for (int place : places) {
            freshMergeAdsApi();
            View banner = OneLink.getInstance().initBannerAdView(game, "top_bar", place, events);
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (place == BannerPlace.INFRAME_TOP) assertSame(banner, root.getChildAt(0));
            if (place == BannerPlace.INFRAME_BOTTOM) assertSame(banner, root.getChildAt(root.getChildCount() - 1));
            // Frame places sit in android.R.id.content and differ only in gravity; masking with
            // VERTICAL_GRAVITY_MASK drops any horizontal part before TOP or BOTTOM is compared.
            if (place == BannerPlace.FRAME_TOP || place == BannerPlace.FRAME_BOTTOM) {
                assertSame(content, parent);
                int gravity = ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
                assertEquals(place == BannerPlace.FRAME_TOP ? Gravity.TOP : Gravity.BOTTOM, gravity & Gravity.VERTICAL_GRAVITY_MASK);
            }
            // VIEW hands back the banner unattached, for the game to place itself.
            if (place == BannerPlace.VIEW) assertNull(parent);
        }
        idle(0);
        assertTrue(events.contains("loaded top_bar true"));
        assertFalse(events.contains("loaded top_bar false"));

        freshMergeAdsApi();
        View banner = OneLink.getInstance().initBannerAdView(game, "bottom_bar", BannerPlace.FRAME_BOTTOM, events);
        // A banner built for bottom_bar stays GONE until loadBannerAdView makes it visible.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(OneLink.getInstance().loadBannerAdView(game, "bottom_bar"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        events.clear();
        idle(0);
        assertEquals(asList("loaded bottom_bar true"), events);
        assertSame(banner, OneLink.getInstance().getBannerAdView(game, "bottom_bar"));
        // Only the call tag of the banner built last is known; top_bar's banner belonged to an
        // instance that has since been cleared.
        assertNull(OneLink.getInstance().getBannerAdView(game, "top_bar"));
        awaitAdReport("advert_load", "banner", "admob", "bottom_bar");

        freshMergeAdsApi();
        // fb_only checks that the facebook banner goes through the same load-and-show path.
        View facebookBanner = OneLink.getInstance().initBannerAdView(game, "fb_only", BannerPlace.FRAME_BOTTOM, events);
        assertTrue(OneLink.getInstance().loadBannerAdView(game, "fb_only"));
        assertEquals(View.VISIBLE, facebookBanner.getVisibility());
    }

    @Test
    public void nativeAdViewIsHandedOutShownAndHidden() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        assertTrue(OneLink.getInstance().initNativeMediaAdView(game, events));
        // The native view is handed out only after loading; before the looper runs the answer is
        // null.
        assertNull(OneLink.getInstance().getNativeMediaAdView(game, "feed")); // not loaded yet
        idle(0);
        assertTrue(events.contains("available true"));
        View ad = OneLink.getInstance().getNativeMediaAdView(game, "feed");
        // The view is added to the content and the looper is run before the show event and report
        // are checked.
        game.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        idle(0);
        assertTrue(events.contains("show"));
        awaitAdReport("advert_show", "native", "admob", "feed");
        OneLink.getInstance().hideNativeMediaAdView(game, "feed");
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void adsShowInTheGamesNewActivityAfterTheOldOneIsDestroyed() throws Exception {
        ActivityController<ExampleActivity> old = startGameWithAds("level_end");
        Events events = new Events();
        OneLink.getInstance().initInterstitialAd(old.get(), events);
        OneLink.getInstance().initRewardVideoAd(old.get(), events, events);
        OneLink.getInstance().initVideoAd(old.get(), events);
        idle(0);
        // The ads were initialised in an activity that is now destroyed; the test then requires
        // every kind to show in the new one.
        old.pause().stop().destroy();

        ExampleActivity game = startGameWithAds("level_end").get();
        assertTrue(OneLink.getInstance().initInterstitialAd(game, events));
        assertTrue(OneLink.getInstance().initRewardVideoAd(game, events, events));
        assertTrue(OneLink.getInstance().initVideoAd(game, events));
        idle(0);
        events.clear();
        assertTrue(OneLink.getInstance().showInterstitialAd(game, "fb_only"));
        assertTrue(OneLink.getInstance().showRewardVideoAd(game, "fb_only"));
        assertTrue(OneLink.getInstance().showVideoAd(game, "fb_only"));
        // admob_only adds a rewarded show from a second provider, so four show events are expected
        // in all.
        assertTrue(OneLink.getInstance().showRewardVideoAd(game, "admob_only"));
        idle(0);
        int shows = 0;
        for (String event : events) if (event.equals("show")) shows++;
        assertEquals(4, shows);
    }

    @Test
    public void bannersAreBuiltAnewAfterTheirViewIsDestroyed() throws Exception {
        startGameWithAds("level_end").pause().stop().destroy(); // lets go of a banner an earlier case placed
        Events events = new Events();
        ActivityController<ExampleActivity> old = startGameWithAds("level_end");
        freshMergeAdsApi();
        OneLink.getInstance().initBannerAdView(old.get(), "bottom_bar", BannerPlace.FRAME_BOTTOM, events);
        idle(0);
        old.pause().stop().destroy();

        ExampleActivity game = startGameWithAds("level_end").get();
        freshMergeAdsApi();
        ViewGroup banner = (ViewGroup) OneLink.getInstance().initBannerAdView(game, "bottom_bar", BannerPlace.FRAME_BOTTOM, events);
        events.clear();
        idle(0);
        assertEquals(asList("loaded bottom_bar true"), events);
        // The banner's inner view must be built with the new activity as its context, not the
        // destroyed one.
        assertSame(game, banner.getChildAt(0).getContext());

        FacebookBannerAd facebookBanner = new FacebookBannerAd();
        View first = facebookBanner.createBanner(game, "facebook-banner", "top_bar", events);
        facebookBanner.destroy();
        // After destroy, createBanner must return a new view, and that view must load again.
        assertNotSame(first, facebookBanner.createBanner(game, "facebook-banner", "top_bar", events));
        events.clear();
        idle(0);
        assertEquals(asList("loaded top_bar true"), events);
    }

    @Test
    public void adsShowTheUnitsOfANewerAdConfig() throws Exception {
        ExampleActivity game = startGameWithAds("level_end").get();
        Events events = new Events();
        // The real placement map is kept both to restore it later and to derive two copies, where
        // a unit id u becomes u-old and then u-new.
        HashMap<String, HashMap<String, String>> config = StoragePaths.adsPlacementData;
        for (String version : asList("-old", "-new")) { // two ad configs, each with its own units
            StoragePaths.adsPlacementData = new HashMap<>();
            for (String type : config.keySet()) {
                StoragePaths.adsPlacementData.put(type, new HashMap<>());
                for (String provider : config.get(type).keySet())
                    StoragePaths.adsPlacementData.get(type).put(provider, config.get(type).get(provider) + version);
            }
            // All three kinds are initialised under each config in turn, so the shows below run
            // after the units have changed.
            OneLink.getInstance().initInterstitialAd(game, events);
            OneLink.getInstance().initRewardVideoAd(game, events, events);
            OneLink.getInstance().initVideoAd(game, events);
            idle(0);
        }
        // The map is static, so it is restored for the tests that follow.
        StoragePaths.adsPlacementData = config;
        assertEquals(asList(true, true, true, true, true), asList(
                OneLink.getInstance().showInterstitialAd(game, "admob_only"),
                OneLink.getInstance().showInterstitialAd(game, "fb_only"),
                OneLink.getInstance().showRewardVideoAd(game, "fb_only"),
                OneLink.getInstance().showVideoAd(game, "admob_only"),
                OneLink.getInstance().showVideoAd(game, "fb_only")));
    }

    @Test
    public void adConfigWithoutOneOfItsPartsStillReadsTheOther() {
        // a server that encodes an empty map as [] sends no object
        AdConfig.AdsConfigResponse noTags = new AdConfig.AdsConfigResponse(
                "{\"state\":1,\"data\":{\"ads_placement\":{\"static\":{\"admob\":\"unit\"}},\"show_call_tag\":[]}}");
        // Placements still parse when show_call_tag is an empty array; the call tag map is then
        // null rather than empty.
        assertEquals("unit", noTags.getAdsPlaceMentData().get("static").get("admob"));
        assertNull(noTags.getShowCallTagData());
        AdConfig.AdsConfigResponse noPlacements = new AdConfig.AdsConfigResponse(
                "{\"state\":1,\"data\":{\"ads_placement\":[],\"show_call_tag\":{\"bonus\":{\"1\":\"admob\"}}}}");
        // Tags map to provider lists in the order of the numbered keys, here just "1" to admob.
        assertEquals(asList("admob"), noPlacements.getShowCallTagData().get("bonus"));
        assertNull(noPlacements.getAdsPlaceMentData());
        // An empty data object gives null keys, not an empty list.
        assertNull(new AdConfig.CallTagsResponse("{\"state\":1,\"data\":{}}").getDataKeys());
    }

    /** Runs the main looper's tasks, failing if they never end (an ad that reloads itself forever). */
    static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 500 tasks, one at a time, and stops as soon as the looper is idle.
        for (int i = 0; i < 500 && !main.isIdle(); i++) main.runOneTask();
        assertTrue("the main looper never settles", main.isIdle());
    }

    /** Waits for the stand-in server's report of this ad event. */
    static void awaitAdReport(String event, String type, String provider, String callTag) {
        // All four fields must match in a single request, whose route has ct=advert and the event
        // as ac.
        awaitRequest("report " + event + " " + type + " " + provider + " " + callTag, r -> isOn(r, "ct=advert&ac=" + event)
                && type.equals(r.get("ad_type")) && provider.equals(r.get("ad_provider")) && callTag.equals(r.get("call_tag")));
    }

    /** The game's ad listeners, recording what the SDK tells the game. */
    public static class Events extends ArrayList<String>
            implements ISDK.MergeAdListener, ISDK.IncentivizedAdListener, ISDK.BannerAdListener {
        /**
         * Each callback adds one string; onAdError drops its message, so tests match errors by
         * call tag only.
         */
        public void onAvailable(boolean available) { add("available " + available); }
        public void onFailedToFetch() { add("failedToFetch"); }
        public void onFailedToShow() { add("failedToShow"); }
        public void onAudioStarted() { add("audioStarted"); }
        public void onAudioFinished() { add("audioFinished"); }
        public void onClick() { add("click"); }
        public void onShow() { add("show"); }
        public void onHide() { add("hide"); }
        public void onComplete() { add("complete"); }
        public void onIncomplete() { add("incomplete"); }
        public void onAdLoaded(String callTag, boolean loaded) { add("loaded " + callTag + " " + loaded); }
        public void onAdClicked(String callTag) { add("clicked " + callTag); }
        public void onAdError(String callTag, String message) { add("error " + callTag); }
    }
}
