/*
 * Gives each test class a fresh GameServer and Robolectric run of the example game, plus helpers
 * that wait on it. The server starts before the class, and its URL is put in the system property
 * named by ExampleApplication.HOST_SETTING. Every waiting helper polls by running the main looper,
 * so SDK callbacks posted there are delivered. startGameWithAds resets per-process state, grants
 * permissions, starts the game, logs in a guest and waits for the ad config. Result and Answer
 * record how the SDK answers the game.
 */
package com.talmeren.sdk;

import android.Manifest;
import android.os.Looper;

import com.talmeren.example.ExampleActivity;
import com.talmeren.example.ExampleApplication;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.ads.MergeAdsApi;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.LoginControl;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.VersionInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the example game, with the SDK pointed at a stand-in server of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public abstract class OneLinkTestBase {

    protected static final String SECRET = "example-client-secret";
    protected static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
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

    /** Whether the server request is on the route ("ct=a&ac=b" or "method=m"). */
    protected static boolean isOn(Map<String, String> request, String route) {
        // A missing key turns into "null" in the string, so a request with only method=init
        // matches "method=init" and never a ct route, while {ct=adsdk, ac=init} matches
        // "ct=adsdk&ac=init".
        return route.equals("ct=" + request.get("ct") + "&ac=" + request.get("ac"))
                || route.equals("method=" + request.get("method"));
    }

    /** Runs the main looper until the server has got a request on the route. */
    protected static Map<String, String> awaitRequest(String route) {
        return awaitRequest("a request on " + route, request -> isOn(request, route));
    }

    /** Runs the main looper until the server has got a request on the route with this param value. */
    protected static Map<String, String> awaitRequest(String route, String key, String value) {
        return awaitRequest("a request on " + route + " with " + key + "=" + value,
                request -> isOn(request, route) && value.equals(request.get(key)));
    }

    /** Runs the main looper until the server has got a request that matches; returns the first. */
    protected static Map<String, String> awaitRequest(String what, Predicate<Map<String, String>> match) {
        // The log is read twice, once to wait and once to fetch, and the first matching request is
        // returned even if several arrived.
        awaitTrue(what, () -> server.requests().stream().anyMatch(match));
        return server.requests().stream().filter(match).findFirst().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void awaitTrue(String what, Callable<Boolean> condition) {
        awaitTrue(what, 10000, condition);
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    protected static void awaitTrue(String what, long millis, Callable<Boolean> condition) {
        // The deadline uses wall time, not looper time; each pass idles for at least 20 ms and
        // then tests the condition again.
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                // fail throws an AssertionError, which is an Error rather than an Exception, so it
                // leaves through the catch unchanged; only exceptions from the condition itself
                // are wrapped.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                idle(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the server has had no new request for a while, so the next one is the test's; returns their count. */
    protected static int quiet() {
        // Repeats 300 ms idles until one passes with no new request, so this always takes at least
        // 300 ms; the returned count equals the size both before and after that last idle.
        int count;
        do {
            count = server.requests().size();
            idle(300);
        } while (count != server.requests().size());
        return count;
    }

    /** Runs the main looper, then lets other threads work for the given time. */
    protected static void idle(long millis) {
        // Idling both before and after the sleep delivers main-thread work that was already queued
        // and work that other threads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new launch of the game: the SDK's per-process login state starts over. */
    protected static void newLaunch() throws Exception {
        // Clears the private static flag by reflection, so a login begun by an earlier test does
        // not carry over into this one.
        Field inProgress = LoginControl.class.getDeclaredField("loginInProgress");
        inProgress.setAccessible(true);
        inProgress.setBoolean(null, false);
        UserInfo.getInstance().clearUserInfo();
        VersionInfo.ForceUpdateVersionInfo.setForceUpdateVersionInfo("0", null, null);
    }

    /** Starts the game with a guest signed in, once the ad config naming callTag has come. */
    protected static ActivityController<ExampleActivity> startGameWithAds(String callTag) throws Exception {
        newLaunch();
        // Granted before the activity is set up, so the game starts with these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        final List<String> login = new ArrayList<>();
        OneLink.getInstance().login(game.get(), "guest", new ISDK.Callback<String>() {
            public void onSuccess(String user) { login.add("ok"); }
            public void onError(ErrorInfo e) { fail("login " + e); }
            public void onCancel() { fail("login cancelled"); }
        });
        // Login and ad config arrive separately, so both are awaited; the call tag map may still
        // be null when polling starts.
        awaitTrue("login and ad config", () -> !login.isEmpty()
                && StoragePaths.showCallTagData != null && StoragePaths.showCallTagData.containsKey(callTag));
        return game;
    }

    /** As in a new process: MergeAdsApi keeps one banner for the life of the process. */
    protected static void freshMergeAdsApi() throws Exception {
        Field instance = MergeAdsApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the private static instance field by reflection; tests call this before building
        // each banner they check.
        instance.set(null, null);
    }

    /** The game's callback; every answer must come once, on the main thread. */
    public static class Result implements ISDK.Callback<String> {
        /**
         * Volatile because answers may be written on another thread while the test thread polls
         * them.
         */
        public volatile String success;
        public volatile ErrorInfo error;
        public volatile boolean cancelled;
        volatile int answers;
        volatile boolean offMain;

        @Override
        public void onSuccess(String s) {
            success = s;
            answered();
        }

        @Override
        public void onError(ErrorInfo e) {
            error = e;
            answered();
        }

        @Override
        public void onCancel() {
            cancelled = true;
            answered();
        }

        private void answered() {
            answers++;
            // Once set, offMain stays true, so a single off-thread answer among several still
            // fails await.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        public boolean pending() {
            return answers == 0;
        }

        public Result await() {
            awaitTrue("an answer for the game", () -> !pending());
            // One more idle lets a second, late answer arrive before the count is required to be
            // exactly 1.
            idle(0);
            assertEquals("answers", 1, answers);
            assertFalse("answered off the main thread", offMain);
            return this;
        }
    }

    /** Records the answer the SDK hands the game. */
    public static class Answer<T> implements OneLink.Callback<T> {
        public volatile String kind;
        public volatile T value;
        public volatile ErrorInfo error;

        @Override
        public void onSuccess(T model) {
            value = model;
            // kind is written last, and it is volatile, so once await sees it the value or error
            // written just before is visible too.
            kind = "success";
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            error = errorInfo;
            kind = "error";
        }

        @Override
        public void onCancel() {
            kind = "cancel";
        }

        public String await() {
            // Allows 15 s, longer than the 10 s default, and checks only that some answer came,
            // not how many.
            awaitTrue("an answer for the game", 15000, () -> kind != null);
            return kind;
        }
    }
}
