/*
 * Checks what happens after the update from the shared test server has been downloaded into the
 * files dir as file_dex. Each test first waits for that download to finish. nextStart then runs
 * the boot of a later start, and the test checks the LoadHelper log lines and the files that start
 * leaves behind. One test lets the kept update be injected, and one makes the start drop it and
 * load the packaged SDK instead. The last test calls HttpRequester.downloadFile on its own against
 * a local server that sends no body length.
 */
package com.talmeren.sdk.frame;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.talmeren.example.ExampleApplication;
import com.talmeren.sdk.BuildConfig;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.core.util.HttpRequester;
import com.talmeren.sdk.frame.util.SharedPreHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateApplyTest extends OneLinkTestBase {

    /**
     * Both the body the server serves and the exact bytes the kept file must hold, so a
     * byte-for-byte match shows the download was stored unchanged.
     */
    private static final byte[] UPDATE = "core 1403".getBytes(StandardCharsets.UTF_8);
    /**
     * Robolectric's application: its files dir holds file_dex and file_temp, and its cache dir
     * holds the copy made for injection.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test's app start downloads this update: the earlier run whose files the next start finds. */
    @BeforeClass
    public static void planUpdate() {
        // Must be static because @BeforeClass runs once, before any test instance exists, so this
        // one plan serves all three tests.
        server.planUpdate("1403", "core-1403.jar", UPDATE);
    }

    @Test
    public void keptUpdateIsInjectedAtNextStart() throws Exception {
        File dex = awaitDownload();
        assertArrayEquals(UPDATE, Files.readAllBytes(dex.toPath()));

        nextStart();
        // The JVM cannot load dex, so injectDexAtFirst fails once it is called with the copy.
        File copy = new File(app.getCacheDir(), "file_dex.jar");
        // The path in the message is the cache copy's, so a match shows that the copy, not
        // file_dex itself, was what the start tried to inject.
        assertTrue(logged("inject " + copy.getAbsolutePath() + " failed"));
        // After the failed injection the copy is gone.
        assertFalse(copy.exists());
        // file_dex keeps its exact bytes even though the injection failed.
        assertArrayEquals(UPDATE, Files.readAllBytes(dex.toPath()));
    }

    @Test
    public void appUpgradeDeletesTheKeptUpdateAndLoadsThePackagedSdk() throws Exception {
        File dex = awaitDownload();
        // Stores a newest version one below this build's own, for example 41 when VERSION_CODE is
        // 42.
        SharedPreHelper.putInt(app, SharedPreHelper._KEY_NEWEST_VERSION, BuildConfig.VERSION_CODE - 1);
        Bundle meta = new Bundle();
        meta.putBoolean("SDK_MODULE_MULTIDEX_CONTROL", true);
        // Writes the meta-data straight into the shadow package's ApplicationInfo, so a later
        // getApplicationInfo with GET_META_DATA sees SDK_MODULE_MULTIDEX_CONTROL set to true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        nextStart();
        assertFalse(dex.exists());
        // Any message starting with "inject " would count, so this shows that no injection of any
        // path was tried.
        assertFalse(logged("inject "));
        assertTrue(logged("loadAssetsPlugin pluginFileName sdk_"));
    }

    @Test
    public void fileSentWithoutLengthDownloads() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress when the URL is
        // built.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes com.sun.net.httpserver send the body with chunked
            // transfer encoding and no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(UPDATE);
            // Closing the exchange ends the chunked body.
            exchange.close();
        });
        chunked.start();
        File file = new File(app.getCacheDir(), "chunked.jar");
        try {
            assertTrue(HttpRequester.downloadFile("http://127.0.0.1:" + chunked.getAddress().getPort() + "/", file, null));
        } finally {
            // The server is stopped in finally, so it stops even when the download call throws; 0
            // means it does not wait for open exchanges.
            chunked.stop(0);
        }
        assertArrayEquals(UPDATE, Files.readAllBytes(file.toPath()));
    }

    private File awaitDownload() {
        File dex = new File(app.getFilesDir(), "file_dex");
        // The download counts as done only when file_dex exists and file_temp does not, so a
        // file_dex seen while file_temp is still there is not taken as finished.
        awaitTrue("the update download", () -> dex.exists() && !new File(app.getFilesDir(), "file_temp").exists());
        assertTrue(dex.exists());
        return dex;
    }

    /** The early boot of the game's next start (IApplication.attachBaseContext). */
    private void nextStart() {
        // Clears the log so that logged only sees messages from this start and not from the first
        // start that downloaded the update.
        ShadowLog.clear();
        new ExampleApplication().attachBaseContext(app.getBaseContext());
    }

    /**
     * A prefix match on LoadHelper-tagged messages: "inject " matches any inject message, whatever
     * path follows it.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoadHelper")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
