/*
 * Checks the SDK's start-up in the example game. The core must be loaded and the game id read, and
 * the start-up reports must reach the GameServer. The game activity must be registered with Core
 * while it lives and cleared once it is destroyed.
 */
package com.talmeren.sdk;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends OneLinkTestBase {

    @Test
    public void gameStartLoadsCoreReportsAndForwardsLifecycle() {
        assertTrue(ISDK.ICORE instanceof Core);
        assertEquals("2001", GameConfig.getGameId());

        // The init report must carry the same game id that GameConfig returns.
        assertEquals("2001", awaitRequest("ct=adsdk&ac=init").get("game_id"));
        awaitRequest("ct=adjust&ac=event_token");
        awaitRequest("ct=advert&ac=ads_call_tag_state");

        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        assertSame(game.get(), Core.getGameActivity());
        game.pause().stop().destroy();
        assertNull(Core.getGameActivity());
    }
}
