/*
 * Covers the splash screen in two forms. OneLink's overlay adds one view to the game's decor view,
 * removes it after its time or on splashRecoUp, and reports each step to a SplashListener.
 * SplashActivity reads its manifest meta-data, asks for the necessary permission and, once it is
 * held, starts the game's main activity and finishes; this is checked through the dialog result,
 * through taps and through a return from app settings. Looper time is moved with idleFor, so
 * delays pass without real waiting.
 */
package com.talmeren.sdk.component;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends OneLinkTestBase {

    static class Heard implements OneLink.SplashListener {
        /**
         * Kept in order across several splashes, so the test compares the whole history at once.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onPopUp() {
            events.add("popup");
        }

        @Override
        public void onRecoUp() {
            events.add("recoup");
        }

        @Override
        public void onError(ErrorInfo error) {
            events.add("error:" + error.getState());
        }
    }

    private static void runFor(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due, unlike the base
        // class's idle, which sleeps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashCoversTheGameUntilItsTimeOrRecoUp() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Baseline count of decor children; each overlay shown adds exactly one.
        int views = decor.getChildCount();
        Heard heard = new Heard();

        OneLink.getInstance().splashPopUp(game, 1000, heard);
        assertEquals(Arrays.asList("popup"), heard.events);
        assertEquals(views + 1, decor.getChildCount());
        // A 1000 ms splash ends by itself: recoup is heard and the extra view is gone.
        runFor(1000);
        assertEquals(Arrays.asList("popup", "recoup"), heard.events);
        assertEquals(views, decor.getChildCount());

        // A time of 0 keeps the overlay up: 5 s later it is still there, until splashRecoUp
        // removes it.
        OneLink.getInstance().splashPopUp(game, 0, "vsdk_icon_more", heard);
        runFor(5000);
        assertEquals(views + 1, decor.getChildCount());
        OneLink.getInstance().splashRecoUp(game);
        assertEquals(views, decor.getChildCount());
        // An image name that cannot be found yields only an error with state -1013, with no popup
        // before it.
        OneLink.getInstance().splashPopUp(game, 0, "no_such_image", heard);
        assertEquals(Arrays.asList("popup", "recoup", "popup", "recoup", "error:-1013"), heard.events);
    }

    /** Gives SplashActivity the meta-data a game puts on it in its manifest. */
    private static void splashMetaData() {
        // Registers an ActivityInfo for SplashActivity with Robolectric's package manager, adding
        // or replacing the entry, so the activity's meta-data lookup finds the game class, the
        // permission to ask for and its rationale.
        ActivityInfo info = new ActivityInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = SplashActivity.class.getName();
        info.metaData = new Bundle();
        info.metaData.putString("GAME_MAIN_ACTIVITY", ExampleActivity.class.getName());
        info.metaData.putString("GAME_REQUEST_NECESSARY_PERMISSIONS", Manifest.permission.CAMERA);
        info.metaData.putString("GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE", "The game needs the camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void splashActivityAsksThroughTheSdkThenStartsTheGame() {
        splashMetaData();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A second of looper time passes before the permission request is read back.
        runFor(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        // The request code must be 7100, and the splash keeps running while it waits for the
        // answer.
        assertEquals(7100, request.requestCode);
        assertFalse(splash.get().isFinishing());

        // The permission is granted before the result is delivered, so the real permission state
        // agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        splash.get().onRequestPermissionsResult(7100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        runFor(100);
        // The started intent names the class given by GAME_MAIN_ACTIVITY in the meta-data.
        Intent game = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ExampleActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void tapsOnAGrantedSplashStartTheGameOnce() {
        splashMetaData();
        // The permission is held before start-up, so the test can look at taps alone: two taps and
        // a second of looper time must start the game exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        splash.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        runFor(1000);
        assertEquals(ExampleActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read finds no further start, which proves the duplicate tap started nothing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashComesBackFromAppSettingsToTheGame() {
        splashMetaData();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runFor(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        // Denied for good: the prompt offers only the way to the app's settings.
        splash.get().onRequestPermissionsResult(7100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The hidden layout_tips_btn_ll row is how the test recognises the denied-for-good form of
        // the prompt.
        assertEquals(View.GONE, prompt.findViewById(R.id.layout_tips_btn_ll).getVisibility());
        prompt.findViewById(R.id.layout_tips_confirm_btn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash.get()).getNextStartedActivityForResult();
        // Settings are opened for a result under request code 17100.
        assertEquals(17100, settings.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The settings screen returns RESULT_CANCELED, yet with the permission granted by then the
        // game starts and the splash finishes.
        shadowOf(splash.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(ExampleActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
