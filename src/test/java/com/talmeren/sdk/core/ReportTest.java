/*
 * Checks role and stage reports against the fake server. With a user logged in, each report
 * answers its Result with an empty success and sends a ct=game request carrying the user id and
 * role or stage fields, and the two task-completion reports also track Adjust and Firebase events.
 * Without a login a report is cancelled and nothing is sent. A server failure reaches the game and
 * the report is resent after the next login, while a refusal passes its code and message through.
 * login() waits for a login and returns the user id.
 */
package com.talmeren.sdk.core;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends OneLinkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ExampleActivity game;

    @Before
    public void startGame() throws Exception {
        // A new launch comes before the activity is built, so each test starts from the SDK's
        // launch state.
        newLaunch();
        shadowOf(app).grantPermissions(STORAGE);
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void roleAndStageReportsReachServerAndGameWithTheirEvents() {
        String userId = login();
        // The event tokens arrive after login; waiting for a non-empty token keeps the later
        // comparison from running against a token not yet loaded.
        awaitTrue("Adjust event tokens", () -> !StoragePaths.EventNames.CompleteAllDailyTask.isEmpty());
        Adjust.TRACKED_EVENTS.clear();
        // Both recorders are cleared, so indexes 0 and 1 below are this test's events.
        FirebaseAnalytics.LOGGED_EVENTS.clear();

        OneLink sdk = OneLink.getInstance();
        List<Result> results = new ArrayList<>();
        // One Result per call; index i matches types[i].
        for (int i = 0; i < 7; i++) results.add(new Result());
        sdk.reportRoleEnter(game, "s1", "uid1", "Hero", 3, results.get(0));
        sdk.reportRoleLevelUp(game, "s1", "uid1", "Hero", 4, results.get(1));
        sdk.reportRoleCompleteAllDailyTask(game, "s1", "uid1", "Hero", 4, results.get(2));
        sdk.reportRoleCompleteNewbie(game, "s1", "uid1", "Hero", 4, results.get(3));
        sdk.reportStageStart(game, "s1", "uid1", "st7", "Forest", "normal", 4, results.get(4));
        sdk.reportStageEnd(game, "s1", "uid1", "st7", "Forest", "normal", 4, results.get(5));
        sdk.reportStagePass(game, "s1", "uid1", "st7", "Forest", "normal", 4, results.get(6));

        String[] types = {"role_enter", "role_level_up", "role_complete_all_daily_task", "role_complete_newbie",
                "stage_start", "stage_end", "stage_pass"};
        for (int i = 0; i < types.length; i++) {
            assertEquals("", results.get(i).await().success);
            // Matched by path and by the logged-in user's id.
            Map<String, String> request = awaitRequest("ct=game&ac=" + types[i], "user_id", userId);
            assertEquals(types[i], request.get("type"));
            assertEquals("uid1", request.get("role_id"));
            // Indexes 4 to 6 are the stage reports, which also carry stage fields.
            if (i >= 4) {
                assertEquals("st7", request.get("stage_id"));
                assertEquals("Forest", request.get("stage_name"));
            }
        }
        // Only the two task reports produce tracked events, in the order they were called.
        assertEquals(StoragePaths.EventNames.CompleteAllDailyTask, eventToken(0));
        assertEquals(StoragePaths.EventNames.CompleteNewbieTask, eventToken(1));
        assertEquals("CompleteAllDailyTask", FirebaseAnalytics.LOGGED_EVENTS.get(0).name);
        assertEquals("CompleteNewbieTask", FirebaseAnalytics.LOGGED_EVENTS.get(1).name);
    }

    @Test
    public void reportBeforeLoginCancelsWithoutSending() {
        // Requests before this index predate the test and are skipped below.
        int sent = server.requests().size();
        Result result = new Result();
        OneLink.getInstance().reportStageStart(game, "s1", "uid1", "st7", "Forest", "normal", 4, result);
        assertTrue(result.await().cancelled);
        // Gives any stray send time to happen before checking that none went out as ct=game.
        idle(200);
        for (Map<String, String> request : server.requests().subList(sent, server.requests().size())) {
            assertNotEquals("game", request.get("ct"));
        }
    }

    @Test
    public void serverErrorIsKeptAndResentAfterNextLoginAndRefusalReachesGame() {
        login();
        quiet();
        server.failNext(500);
        Result failed = new Result();
        OneLink.getInstance().reportRoleLevelUp(game, "s1", "uid1", "Hero", 9, failed);
        // The failed send answers the game with state -1019.
        assertEquals(-1019, failed.await().error.getState());

        login();
        // The next login resends the kept report, marked send_type=resend and still holding level
        // 9.
        Map<String, String> resent = awaitRequest("ct=game&ac=role_level_up", "send_type", "resend");
        assertEquals("9", resent.get("role_level"));

        quiet();
        // The refusal's code and message reach the game unchanged.
        server.refuseNext(7, "role unknown");
        Result refused = new Result();
        OneLink.getInstance().reportRoleEnter(game, "s1", "uid1", "Hero", 9, refused);
        ErrorInfo error = refused.await().error;
        assertEquals(7, error.getState());
        assertEquals("role unknown", error.getMsg());
    }

    private String login() {
        Result result = new Result();
        OneLink.getInstance().login(game, "guest", result);
        result.await();
        // Read from the singleton once the login has answered.
        return UserInfo.getInstance().getUserId();
    }

    private static String eventToken(int index) {
        AdjustEvent event = Adjust.TRACKED_EVENTS.get(index);
        return event.getEventToken();
    }
}
