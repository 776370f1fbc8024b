/*
 * Drives the Unity-facing AdManager bridge through one game session. The class setup maps three
 * call tags to providers on the GameServer. The test then starts the game with ads, points
 * UnityPlayer at it and resets MergeAdsApi. It shows an interstitial, a rewarded video, a banner
 * and a native ad in turn, checking the JSON each callback got and how each view appears and
 * disappears.
 */
package com.ixdaro.AdViewSDK;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdManagerTest extends OneLinkTestBase {

    @BeforeClass
    public static void adConfig() {
        server.setCallTag("bridge_inter", "admob");
        server.setCallTag("bridge_reward", "admob");
        server.setCallTag("bridge_banner", "facebook");
    }

    @Test
    public void unityGameShowsEachAdKindThroughTheBridge() throws Exception {
        ExampleActivity game = startGameWithAds("bridge_inter").get();
        UnityPlayer.currentActivity = game;
        // MergeAdsApi keeps one banner for the process, so its instance is cleared first so that a
        // banner left by earlier tests is not reused.
        freshMergeAdsApi();
        AdManager ads = AdManager.ins();
        ads.initAd();
        idle(0);

        Answers inter = new Answers();
        ads.showInter("bridge_inter", inter);
        idle(0);
        assertEquals("[start {}, finish {}]", inter.toString());

        // The rewarded video loads in the background; the main looper runs until it is ready, up
        // to the base class's 10 s limit.
        awaitTrue("the video ready", () -> ads.isVideoReady("bridge_reward"));
        Answers video = new Answers();
        ads.showVideo("bridge_reward", video);
        idle(0);
        assertEquals("[start {}, finish {\"Status\":true}]", video.toString());

        ads.showBanner("bridge_banner");
        idle(0);
        View banner = OneLink.getInstance().getBannerAdView(game, "bridge_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No looper run happens between hideBanner and the check, so hiding takes effect
        // synchronously.
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        ads.showBanner("bridge_banner");
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isAttachedToWindow());

        FrameLayout slot = new FrameLayout(game);
        game.addContentView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // bridge_native has no call tag in this class's setup, yet the native ad is still expected
        // as the slot's first child.
        ads.showNative("bridge_native", slot);
        idle(0);
        View ad = slot.getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ads.hideNative();
        assertEquals(View.GONE, ad.getVisibility());
        // After hideNative the slot itself is detached from the content view, not just hidden.
        assertNull(slot.getParent());
    }

    /** The Unity game's ad callback, recording the JSON the bridge hands back. */
    static class Answers extends ArrayList<String> implements AdManager.AdCallbBack {
        /**
         * Each entry is "start " or "finish " followed by the JSON text, so the test compares the
         * list's toString as a whole, e.g. "[start {}, finish {}]".
         */
        public void onStart(JSONObject json) { add("start " + json); }
        public void onFinish(JSONObject json) { add("finish " + json); }
    }
}
