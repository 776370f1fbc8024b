/*
 * The test starts a GameServer and publishes its base URL as a system property before Robolectric
 * builds ExampleApplication. It then creates ExampleActivity and drives login, role entry and a
 * purchase in that order. Between steps, run() gives background work time to finish. Finally it
 * prints each request the server recorded.
 */
package com.talmeren.example;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric, the Android host here, with the stand-in game server
 * on loopback, and prints what the SDK hands back to the game (README: "Start the example game").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleGame {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer("example-client-secret");
        server.start();
        // Must happen in @BeforeClass, because ExampleApplication reads this property in its
        // constructor, which runs when Robolectric creates the test application.
        System.setProperty(ExampleApplication.HOST_SETTING, server.baseUrl());
        System.out.println("stand-in game server at " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void play() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The player allows what the SDK asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // setup() drives the activity through create, start and resume, so the SDK's lifecycle
        // hooks have run before the first game call.
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        run();
        game.login("guest");
        run();
        game.enterRole("r1", "Hero", 3);
        run();
        game.buy("gems_100");
        run();
        System.out.println("requests the server got:");
        for (java.util.Map<String, String> request : server.requests()) {
            // A request with a "method" key is listed by that key; any other is listed as its ct
            // and ac values joined by a slash, and a missing value prints as null.
            System.out.println("  " + (request.containsKey("method") ? request.get("method") : request.get("ct") + "/" + request.get("ac")));
        }
    }

    /** Lets the SDK's threads and the main looper work for a moment. */
    private static void run() throws InterruptedException {
        // Twenty rounds of idling the main looper and sleeping 100 ms give background threads
        // about two seconds; each idle runs whatever they have posted back to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
