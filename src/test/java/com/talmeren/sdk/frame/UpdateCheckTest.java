/*
 * Runs LoadHelper.startDown again and again against a sequence of server plans and waits after
 * each one for its effect on the files dir or on VersionInfo.ForceUpdateVersionInfo. A newer
 * update replaces file_dex and moves the old content to file_backup. An update with a spoiled
 * token is refused and file_dex stays as it was. A restore plan brings back the backed-up content,
 * and a force-update plan records its version code, URL and note. The steps must run in this
 * order, because each one relies on the files the step before it left behind.
 */
package com.talmeren.sdk.frame;

import android.app.Application;

import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.load.LoadHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class UpdateCheckTest extends OneLinkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateCheckSwapsInVerifiedFileRefusesBadTokenRestoresAndRecordsForceUpdate() throws Exception {
        awaitRequest("ct=version&ac=updateVersion"); // the check made at start: no update
        // Puts a known current version in place, so the later swap, backup and restore can each be
        // seen by their content.
        Files.write(file("file_dex").toPath(), "v1".getBytes(StandardCharsets.UTF_8));

        server.planUpdate("2", "v2.jar", "v2 update".getBytes(StandardCharsets.UTF_8));
        startDownUntil(() -> "v2 update".equals(read("file_dex")));
        // The content that was replaced now sits in the backup.
        assertEquals("v1", read("file_backup"));

        server.planUpdate("3", "v3.jar", "v3 other update".getBytes(StandardCharsets.UTF_8));
        server.spoilUpdateToken();
        // The wait ends on any LoadHelper log message that contains "Token".
        startDownUntil(() -> ShadowLog.getLogsForTag("LoadHelper").stream().anyMatch(l -> l.msg.contains("Token")));
        // The refused update leaves file_dex at the v2 content it had before.
        assertEquals("v2 update", read("file_dex"));

        server.planRestore();
        // The restore puts back the backup written at the first step, so file_dex goes from "v2
        // update" back to "v1".
        startDownUntil(() -> "v1".equals(read("file_dex")));

        server.planForceUpdate("9", "https://store.example/game", "Please update");
        startDownUntil(() -> "https://store.example/game".equals(VersionInfo.ForceUpdateVersionInfo.getForceUpdateUrl()));
        // The version code arrives as the string "9" and is read back as the int 9.
        assertEquals(9, VersionInfo.ForceUpdateVersionInfo.getForceUpdateVersionCode());
        assertEquals("Please update", VersionInfo.ForceUpdateVersionInfo.getForceUpdateNote());
    }

    /**
     * Every call starts a new check against whatever the server has just been told to plan, then
     * waits until done returns true.
     */
    private void startDownUntil(Callable<Boolean> done) throws Exception {
        LoadHelper.getInstance().startDown(app);
        awaitTrue("an effect of the update check", done);
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    private String read(String name) throws Exception {
        // A missing file gives null, so a condition such as "v1".equals(read(...)) stays false
        // while the file is absent instead of throwing.
        return file(name).exists() ? new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8) : null;
    }
}
