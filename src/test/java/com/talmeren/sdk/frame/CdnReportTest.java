/*
 * Checks CDN flow reporting. An error is reported at once, with its message and the host IP taken
 * from the URL, while URLs launched and not completed by the time the clock has run on are sent
 * together as one low_link batch. The main looper's clock is moved with idleFor instead of real
 * waiting. awaitCdn waits for the cdn request whose data mentions a given file.
 */
package com.talmeren.sdk.frame;

import android.os.Looper;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** IpAddressInfo is instrumented so that its wall clock is the one the main looper's clock moves. */
@Config(instrumentedPackages = "com.talmeren.sdk.frame.info.IpAddressInfo")
public class CdnReportTest extends OneLinkTestBase {

    /**
     * A literal IP host, so host_ip is expected to equal it.
     */
    private static final String CDN = "http://127.0.0.1:8080/cdn/";

    @Test
    public void errorsAreReportedAtOnceAndUrlsNotCompletedIn30sInABatch() throws Exception {
        OneLink sdk = OneLink.getInstance();
        // The first call comes from the game's download thread, which has no Looper.
        Thread download = new Thread(() -> sdk.cdnResourcesRequestFlowError(RuntimeEnvironment.getApplication(), CDN + "e.png", "timeout"));
        download.start();
        // Joined, so the error call has finished before the report is awaited.
        download.join();
        Map<String, String> error = awaitCdn("e.png");
        assertEquals("error_link", error.get("type"));
        JSONObject entry = new JSONArray(error.get("data")).getJSONObject(0);
        assertEquals("timeout", entry.getString("ext_data"));
        assertEquals("127.0.0.1", entry.getString("host_ip"));

        // The first check finds no game activity; the batch must still be sent once there is one.
        sdk.cdnResourcesRequestFlowLaunch(null, CDN + "early.png");
        // No activity exists yet while this window passes, so early.png must stay pending rather
        // than be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        // Builds an activity for the next batch to use.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        sdk.cdnResourcesRequestFlowLaunch(null, CDN + "slow.png");
        sdk.cdnResourcesRequestFlowLaunch(null, CDN + "done.png");
        // Completed, so done.png must be left out of the batch.
        sdk.cdnResourcesRequestFlowComplete(null, CDN + "done.png");
        // A second window, this time with an activity present, in which the batch is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));

        Map<String, String> batch = awaitCdn("slow.png");
        assertEquals("low_link", batch.get("type"));
        // Two entries, early.png first and then slow.png.
        assertEquals(2, new JSONArray(batch.get("data")).length());
        assertEquals(CDN + "early.png", new JSONArray(batch.get("data")).getJSONObject(0).getString("cdn_url"));
        assertFalse(batch.get("data").contains("done.png"));
    }

    private static Map<String, String> awaitCdn(String file) {
        // Matches any cdn request whose data contains the file name.
        return awaitRequest("a cdn report of " + file, request -> "cdn".equals(request.get("ct")) && request.get("data").contains(file));
    }
}
