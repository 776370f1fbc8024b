/*
 * Drives the SDK's screen-recording flow end to end under Robolectric. Setup logs a guest in,
 * creates BasicService hosting RecordScreenPluginService, and registers its binder so the SDK's
 * bind reaches that instance. Each test calls recordScreenInit and runs the main looper, then uses
 * startWithConsent to answer the permission request and the capture result. The plugin's
 * MediaRecorder is read by reflection to check its state. Listener callbacks append to heard, so
 * the string order is the callback order, and reports() collects only the recordscreen requests
 * sent after setup.
 */
package com.talmeren.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.component.BasicService;
import com.talmeren.sdk.core.component.service.RecordScreenPluginService;
import com.talmeren.sdk.core.control.RecordScreenControl;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordScreenTest extends OneLinkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every callback of listener; a stop entry carries the file path, so one toString
     * comparison checks both the order of callbacks and the path.
     */
    private final List<String> heard = new ArrayList<>();
    private final OneLink.RecordListener listener = new OneLink.RecordListener() {
        public void onRecordStart() { heard.add("start"); }
        public void onRecordStop(String filePath) { heard.add("stop " + filePath); }
        public void onRecordError() { heard.add("error"); }
        public void onRecordResume() { heard.add("resume"); }
        public void onRecordPause() { heard.add("pause"); }
    };
    private ExampleActivity game;
    private RecordScreenPluginService plugin;
    /**
     * Number of server requests at the end of setup; reports() looks only from this index on, so
     * login traffic and earlier requests never count.
     */
    private int requestsBefore;

    /** A logged-in game; Android hosts the plugin service in BasicService and hands its binder to a bind. */
    @Before
    public void logInAndHostPluginService() {
        // Storage is granted before the activity is built, so only the media permissions are asked
        // for later.
        shadowOf(app).grantPermissions(STORAGE);
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        final List<String> login = new ArrayList<>();
        OneLink.getInstance().login(game, "guest", new OneLink.Callback<String>() {
            public void onSuccess(String token) { login.add(token); }
            public void onError(ErrorInfo errorInfo) { login.add("error"); }
            public void onCancel() { login.add("cancel"); }
        });
        // Login is asynchronous; any of its three answers ends the wait, because these tests need
        // login finished, not its outcome.
        awaitTrue("the login's answer", () -> !login.isEmpty());
        BIntent intent = new BIntent(app, RecordScreenPluginService.class);
        // The service is created and bound by hand, and the shadow application hands this same
        // binder to any bindService aimed at BasicService.
        IBinder binder = Robolectric.buildService(BasicService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BasicService.class), binder);
        // Kept so tests can read the plugin's recorder and call startRecord on it directly.
        plugin = ((RecordScreenPluginService.LocalBinder) binder).getServiceObject();
        requestsBefore = server.requests().size();
    }

    /** A next launch starts without the plugin service a failed stop leaves bound. */
    @After
    public void forgetPluginService() throws Exception {
        Field service = RecordScreenControl.class.getDeclaredField("pluginService");
        service.setAccessible(true);
        // The field is static, so a null target is passed.
        service.set(null, null);
    }

    @Test
    public void recordsAfterPermissionAndConsentAndReportsStartAndStop() throws Exception {
        assertTrue(OneLink.getInstance().recordScreenInit(game, listener));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BasicService.class.getName(), started.getComponent().getClassName());
        assertEquals(RecordScreenPluginService.class.getName(), started.getStringExtra(BIntent.EXTRA_PLUGIN_CLASS));
        // Runs queued main-looper work so the bind has completed before recording starts.
        idle(0);

        // Taken before start so that took is an upper bound for the duration the stop report
        // gives.
        long before = System.currentTimeMillis();
        startWithConsent(Activity.RESULT_OK);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        OneLink.getInstance().recordScreenPause(game);
        OneLink.getInstance().recordScreenResume(game);
        // Captured before stop, so the checks below look at the recorder this session used,
        // whatever the field holds after stop.
        ShadowMediaRecorder used = recorder();
        OneLink.getInstance().recordScreenStop(game);
        long took = System.currentTimeMillis() - before;

        String file = used.getOutputPath();
        assertTrue(file.matches(".*/ScreenRecord/2001\\d+\\.mp4"));
        assertEquals("[start, pause, resume, stop " + file + "]", heard.toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, used.getState());
        assertEquals(BasicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Sorted by event name: "recordscreen_start" comes before "recordscreen_stop" because 'a'
        // < 'o', so index 0 is the start report.
        List<Map<String, String>> reports = reports(2);
        assertEquals("recordscreen_start 1", reports.get(0).get("recordscreen_event") + " " + reports.get(0).get("recordscreen_state"));
        assertEquals("recordscreen_stop 1", reports.get(1).get("recordscreen_event") + " " + reports.get(1).get("recordscreen_state"));
        long duration = Long.parseLong(reports.get(1).get("recordscreen_duration"));
        // The reported duration must fit inside the wall time measured around start and stop.
        assertTrue(duration >= 0 && duration <= took);
    }

    @Test
    public void refusedConsentRecordsNothingAndStopBeforeStartIsAnError() throws Exception {
        assertTrue(OneLink.getInstance().recordScreenInit(game, listener));
        idle(0);
        // A cancelled consent leaves the recorder in STATE_INITIAL and only an error is heard.
        startWithConsent(Activity.RESULT_CANCELED);
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder().getState());
        assertEquals("[error]", heard.toString());

        // Stopping with no recording under way gives a second error and a stop report whose state
        // is 0.
        OneLink.getInstance().recordScreenStop(game);
        assertEquals("[error, error]", heard.toString());
        List<Map<String, String>> reports = reports(1);
        // Exactly one report, so the refused start sent none.
        assertEquals(1, reports.size());
        assertEquals("recordscreen_stop 0", reports.get(0).get("recordscreen_event") + " " + reports.get(0).get("recordscreen_state"));
    }

    @Test
    public void recordsAgainAfterAStopAndTheLengthLimitStopsWithOrWithoutAListener() throws Exception {
        assertTrue(OneLink.getInstance().recordScreenInit(game, listener));
        idle(0);
        startWithConsent(Activity.RESULT_OK);
        OneLink.getInstance().recordScreenStop(game);
        // A second start after a stop must record again with a fresh recorder.
        startWithConsent(Activity.RESULT_OK);
        ShadowMediaRecorder second = recorder();
        // The message shows the callbacks heard if the state check fails.
        assertEquals(heard.toString(), ShadowMediaRecorder.STATE_RECORDING, second.getState());
        // The max-duration info alone ends the recording, releases the recorder and reports stop
        // with that recorder's path.
        second.getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        assertEquals("stop " + second.getOutputPath(), heard.get(heard.size() - 1));

        // Started directly with no listener, so the max-filesize case below must still release the
        // recorder without anyone to tell.
        assertTrue(plugin.startRecord(second.getOutputPath(), null));
        ShadowMediaRecorder third = recorder();
        third.getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, third.getState());
    }

    @Test
    public void unwritableStorageIsAnErrorAndRecordsNothing() throws Exception {
        File storageThatIsAFile = new File(app.getCacheDir(), "sdcard");
        assertTrue(storageThatIsAFile.createNewFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage points at a regular file, so no recording folder can be created under
        // it.
        ShadowEnvironment.setExternalStorageDirectory(storageThatIsAFile.toPath());
        assertTrue(OneLink.getInstance().recordScreenInit(game, listener));
        idle(0);
        startWithConsent(Activity.RESULT_OK);
        assertEquals("[error]", heard.toString());
        // The failure happens before recording begins, so the recorder never leaves STATE_INITIAL.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder().getState());
    }

    /** recordScreenStart: the media permissions (7103) are granted, then the system answers the capture consent (1925). */
    private void startWithConsent(int answer) {
        OneLink.getInstance().recordScreenStart(game);
        idle(0);
        // The last request made by recordScreenStart is expected to be the media one.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(7103, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so every permission asked for
        // reads as granted.
        game.onRequestPermissionsResult(7103, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult consent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1925, consent.requestCode);
        Bundle token = new Bundle();
        // A fresh Binder under the projection extra key gives the result data a token; answer
        // decides whether the SDK accepts it.
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(game).receiveResult(consent.intent, answer, new Intent().putExtras(token));
    }

    private ShadowMediaRecorder recorder() throws Exception {
        // Read on every call, so it returns whichever recorder the plugin holds at that moment.
        Field recorder = RecordScreenPluginService.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        return shadowOf((MediaRecorder) recorder.get(plugin));
    }

    /** The record reports sent in this test, start before stop, once there are n. */
    private List<Map<String, String>> reports(int n) {
        List<Map<String, String>> found = new ArrayList<>();
        // Lets queued work run before polling the server.
        idle(50);
        awaitTrue(n + " record reports", () -> {
            List<Map<String, String>> all = server.requests();
            // Cleared on each poll, so the list is rebuilt rather than collecting duplicates
            // across polls.
            found.clear();
            for (Map<String, String> request : all.subList(requestsBefore, all.size())) {
                if ("recordscreen".equals(request.get("ct"))) {
                    found.add(request);
                }
            }
            // At least n; extra reports do not fail the wait.
            return found.size() >= n;
        });
        // Sorting by event name puts start before stop.
        found.sort(Comparator.comparing(request -> request.get("recordscreen_event")));
        return found;
    }
}
