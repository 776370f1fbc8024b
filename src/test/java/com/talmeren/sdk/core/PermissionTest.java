/*
 * Drives the SDK's camera permission flow under Robolectric and records what reaches the game's
 * callback. Each test sets how the system would answer the rationale check and calls
 * OneLink.requestPermissions with a request code. It then presses the SDK's prompt buttons and
 * answers the system dialog by hand through answerSystemDialog. The heard list keeps every
 * callback outcome in order, so one equality check proves which outcomes arrived and that none
 * came twice or early. Two tests use reflection to reach static state in PermissionControl and
 * ReboundUtil that the public calls do not expose.
 */
package com.talmeren.sdk.core;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.control.PermissionControl;
import com.talmeren.sdk.core.util.ReboundUtil;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends OneLinkTestBase {

    /**
     * Only the camera is ever requested, and answerSystemDialog checks that the SDK asked for
     * exactly this array.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private ExampleActivity game;
    /**
     * Outcomes are kept as strings, and errors carry their state, so a refused request shows up as
     * "error:-1013".
     */
    private final List<String> heard = new ArrayList<>();
    private final OneLink.Callback<String> callback = new OneLink.Callback<String>() {
        @Override
        public void onSuccess(String data) {
            heard.add("success");
        }

        @Override
        public void onError(ErrorInfo error) {
            heard.add("error:" + error.getState());
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /** Whether the system would still ask (false: the user chose "don't ask again"). */
    private static void systemWouldAskAgain(boolean ask) {
        // Sets shouldShowRequestPermissionRationale in the shadow package manager, which decides
        // whether a denial leads back to the rationale prompt or on to the settings prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, ask);
    }

    /** Answers the system permission dialog the SDK opened, as the user would. */
    private void answerSystemDialog(boolean grant) {
        // The SDK's own request is read back, so the result is delivered under the request code
        // the SDK chose.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));
        if (grant) {
            // Granting in the shadow application makes later permission checks see the camera as
            // held, and the follow-up request in the settings test relies on that.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        // The result goes through the activity's onRequestPermissionsResult, as Android returns
        // it, so the SDK has to pick it up from the activity.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static String content(Dialog prompt) {
        return ((TextView) prompt.findViewById(R.id.layout_tips_content_tv)).getText().toString();
    }

    @Test
    public void rationalePromptLoopsUntilGranted() {
        // While the rationale is still allowed, a denial sends the flow back to the prompt instead
        // of on to settings.
        systemWouldAskAgain(true);
        OneLink.getInstance().requestPermissions(game, 10001, CAMERA, "The camera takes your avatar", false, callback);

        // Not cancelable: the prompt offers Allow alone.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("The camera takes your avatar", content(prompt));
        assertEquals(View.GONE, prompt.findViewById(R.id.layout_tips_btn_ll).getVisibility());
        // Confirm hides the prompt before the system dialog is requested, and the closed prompt is
        // asserted before the answer is given.
        prompt.findViewById(R.id.layout_tips_confirm_btn).performClick();
        assertFalse(prompt.isShowing());
        answerSystemDialog(false);

        // Denied: the prompt comes back with the SDK's own text and the callback waits.
        assertTrue(prompt.isShowing());
        // After a denial the callback has not been called yet, and the game hears only once the
        // loop ends.
        assertTrue(heard.isEmpty());
        prompt.findViewById(R.id.layout_tips_confirm_btn).performClick();
        answerSystemDialog(true);
        // Exactly one success after two rounds shows that the denial in between reported nothing.
        assertEquals(Collections.singletonList("success"), heard);
    }

    @Test
    public void settingsPromptAfterDontAskAgainAnswersAndFreesTheCode() {
        // A false rationale after a denial is the don't-ask-again case, so the prompt switches to
        // the settings text and shows a negative button.
        systemWouldAskAgain(false);
        OneLink.getInstance().requestPermissions(game, 10002, CAMERA, "The camera takes your avatar", true, callback);
        answerSystemDialog(false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(content(prompt).endsWith(game.getString(R.string.vsdk_permission_ask_app_settings)));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.layout_tips_negative_btn).getVisibility());
        // Negative answers cancel and frees code 10002, which is why the second request with the
        // same code is accepted below instead of refused.
        prompt.findViewById(R.id.layout_tips_negative_btn).performClick();
        assertFalse(prompt.isShowing());

        OneLink.getInstance().requestPermissions(game, 10002, CAMERA, "The camera takes your avatar", true, callback);
        answerSystemDialog(false);
        // Positive opens the app's details screen for result under 7534 and also answers the game
        // with cancel, which gives two cancels before any settings result.
        prompt.findViewById(R.id.layout_tips_positive_btn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7534, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + game.getPackageName(), settings.intent.getDataString());
        assertEquals(Arrays.asList("cancel", "cancel"), heard);

        // Allowed in the settings: the next request with the same code succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The result code does not matter: once the settings screen returns, the next request
        // finds the camera granted and succeeds at once without a prompt.
        shadowOf(game).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        OneLink.getInstance().requestPermissions(game, 10002, CAMERA, "The camera takes your avatar", false, callback);
        assertEquals(Arrays.asList("cancel", "cancel", "success"), heard);
    }

    @Test
    public void deniedResultBeforeAnyRequestIsHandled() throws Exception {
        // Nulling these static fields of PermissionControl puts it in the state of a fresh process
        // that has never made a request.
        for (String name : new String[]{"rationaleFlags", "rationales", "requestedPermissions", "callbacks"}) {
            Field map = PermissionControl.class.getDeclaredField(name);
            map.setAccessible(true);
            map.set(null, null);
        }
        systemWouldAskAgain(true);
        // A denied result for a code that was never requested must pass without an exception and
        // without calling anyone.
        game.onRequestPermissionsResult(10004, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(heard.isEmpty());
    }

    @Test
    public void quickTapOnPromptButtonLeavesNoSpringBehind() throws Exception {
        // springMap is static in ReboundUtil, so comparing its size before and after shows whether
        // the tap left an entry behind.
        Field springs = ReboundUtil.class.getDeclaredField("springMap");
        springs.setAccessible(true);
        int before = ((SparseArray<?>) springs.get(null)).size();
        systemWouldAskAgain(true);
        OneLink.getInstance().requestPermissions(game, 10005, CAMERA, "The camera takes your avatar", false, callback);
        View allow = ShadowDialog.getLatestDialog().findViewById(R.id.layout_tips_confirm_btn);
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, which makes this the quickest tap possible.
        allow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        allow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertEquals(before, ((SparseArray<?>) springs.get(null)).size());
    }

    @Test
    public void refusedRequestsAndCancelReachTheGame() {
        // Both codes are refused at once with state -1013, with and without a rationale text.
        OneLink.getInstance().requestPermissions(game, 10000, CAMERA, "why", false, callback);
        OneLink.getInstance().requestPermissions(game, 7101, CAMERA, "", false, callback);
        assertEquals(Arrays.asList("error:-1013", "error:-1013"), heard);

        // A second request while the first waits for the user is turned away.
        systemWouldAskAgain(true);
        OneLink.getInstance().requestPermissions(game, 10003, CAMERA, "why", true, callback);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // With cancelable set to true, the button row is shown and includes the negative button.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.layout_tips_btn_ll).getVisibility());
        // A duplicate with the same code is turned away while the prompt waits, and pressing
        // negative then cancels the first, which gives the two cancels.
        OneLink.getInstance().requestPermissions(game, 10003, CAMERA, "why", true, callback);
        prompt.findViewById(R.id.layout_tips_negative_btn).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(Arrays.asList("error:-1013", "error:-1013", "cancel", "cancel"), heard);
    }
}
