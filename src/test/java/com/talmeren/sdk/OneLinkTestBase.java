package com.talmeren.sdk;

import android.os.Looper;

import com.talmeren.example.ExampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import gameserver.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the example game, with the SDK pointed at a stand-in server of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public abstract class OneLinkTestBase {

    protected static final String SECRET = "example-client-secret";
    protected static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer(SECRET);
        server.start();
        System.setProperty(ExampleApplication.HOST_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the server has got a request on the route ("ct=a&ac=b" or "method=m"). */
    protected static Map<String, String> awaitRequest(String route) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map<String, String> request : server.requests()) {
                if (route.equals("ct=" + request.get("ct") + "&ac=" + request.get("ac"))
                        || route.equals("method=" + request.get("method"))) {
                    return request;
                }
            }
            idle(50);
        }
        fail("no request on " + route);
        return null;
    }

    /** Runs the main looper, then lets other threads work for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
