/*
 * Drives the SDK's links, store pages, exit dialog, tip prompt, web confirm and debug features
 * through Robolectric, and checks what each one starts or shows. Each test builds a fresh
 * ExampleActivity and calls the OneLink singleton. It then reads the started intents, the latest
 * dialog or the latest toast from Robolectric's shadows. Packages are installed through the shadow
 * package manager, so the same call can be checked with and without a store or social app present.
 * Debug mode and the snackbar switch directory are process-wide state, so debugOff resets both
 * after every test.
 */
package com.talmeren.sdk.core;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.black.tools.algorithm.Encryption;
import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.component.BasicAcivity;
import com.talmeren.sdk.core.component.activity.SnackbarPluginActivity;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinksAndDialogsTest extends OneLinkTestBase {

    /**
     * The snackbar screen opens only while this directory exists. Its name is the MD5 of
     * "snackbar" under the test directory, and debugOff deletes it so the next test starts without
     * it.
     */
    private static final File SNACKBAR_SWITCH = new File(StoragePaths.testDirectory, Encryption.encodeMD5("snackbar"));

    /**
     * Registers a package with the shadow package manager so later link calls see that app as
     * installed. Nothing uninstalls it within a test.
     */
    private static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void linksStartTheIntentsTheCodeBuilds() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        OneLink sdk = OneLink.getInstance();

        sdk.openLinks(game, "https://game.example/event");
        // getNextStartedActivity pops intents in start order, so each read here consumes exactly
        // the intent of the call just before it.
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/event", view.getDataString());

        // Without the Play Store app the store pages open as plain links.
        assertTrue(sdk.openGooglePlayStore(game));
        assertEquals("https://play.google.com/store/apps/details?id=" + game.getPackageName(),
                shadowOf(game).getNextStartedActivity().getDataString());

        // From here the store app is present, so the intent is expected to name its activity and
        // carry FLAG_ACTIVITY_NEW_TASK instead of being a bare web link.
        install("com.android.vending", 1);
        assertTrue(sdk.openMoreGame(game));
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/dev?id=2001", store.getDataString());
        assertEquals("com.android.vending.AssetBrowserActivity", store.getComponent().getClassName());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(sdk.openFacebookPage(game, "https://www.facebook.com/example"));
        assertEquals("https://www.facebook.com/example", shadowOf(game).getNextStartedActivity().getDataString());
        install("com.facebook.katana", 3002850);
        assertTrue(sdk.openFacebookPage(game, "https://www.facebook.com/example"));
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/example",
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    /**
     * Records each exit-dialog callback in order, so the test can compare the whole sequence
     * against one expected list.
     */
    static class Exit implements OneLink.ExitGameCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onExitGame() {
            events.add("exit");
        }

        @Override
        public void onReturnGame(boolean hasAd) {
            events.add("return:" + hasAd);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    @Test
    public void exitDialogButtonsReachTheGame() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();
        Exit exit = new Exit();

        OneLink.getInstance().exitGameDialogPopUp(game, exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.vsdk_exitgame_title_text),
                ((TextView) dialog.findViewById(R.id.layout_exitgame_title_tv)).getText().toString());
        dialog.findViewById(R.id.layout_exitgame_return_game_tv).performClick();
        assertFalse(dialog.isShowing());

        // Later pop-ups are driven through the dialog fetched first. The test relies on the SDK
        // showing that same instance again, which is why these clicks still reach the callback.
        OneLink.getInstance().exitGameDialogPopUp(game, exit);
        dialog.findViewById(R.id.layout_exitgame_close_iv).performClick();
        OneLink.getInstance().exitGameDialogPopUp(game, exit);
        dialog.onBackPressed();
        OneLink.getInstance().exitGameDialogPopUp(game, exit);
        dialog.findViewById(R.id.layout_exitgame_exit_game_tv).performClick();
        OneLink.getInstance().exitGameDialogPopUp(game, exit);
        // Stopping the activity while the dialog is up is expected to close it and report a
        // cancel, which gives the fifth event.
        controller.pause().stop();
        assertFalse(dialog.isShowing());
        // Traced: the return text gives return:true, the close icon also gives return:true, back
        // gives cancel, the exit text gives exit, and the activity stop gives cancel.
        assertEquals(Arrays.asList("return:true", "return:true", "cancel", "exit", "cancel"), exit.events);
    }

    @Test
    public void tipWithItsDefaultActionClosesByItsConfirmButton() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // showWithAction picks the tip's text and button behavior from the key; show is still
        // needed to put it on screen.
        PromptDialog tip = PromptDialog.getInstance(game).showWithAction("invalid_username_or_password");
        tip.show();

        tip.findViewById(R.id.layout_tips_confirm_btn).performClick();

        assertFalse(tip.isShowing());
    }

    @Test
    public void pageConfirmClosedByBackAnswersThePage() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        OneLink.getInstance().userServiceTermPopUp(game, new Result());
        idle(0);
        // The popup browser's WebView is the first child of this layout, so index 0 is the page.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_popupbrowser_ll)).getChildAt(0);
        JsResult confirm = new JsResult(null);
        // onJsConfirm returning true means the SDK took over the confirm and showed its own dialog
        // in place of the WebView's default one.
        assertTrue(shadowOf(page).getWebChromeClient().onJsConfirm(page, "https://game.example/", "Leave?", confirm));
        idle(0);

        // The latest dialog is now the confirm prompt, not the terms page, so back lands on it and
        // must cancel the pending JsResult.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(0);

        assertTrue(shadowOf(confirm).wasCancelled());
    }

    /**
     * Runs after every test so debug mode and the snackbar switch never leak into the next one.
     */
    @After
    public void debugOff() {
        OneLink.getInstance().setDebug(false);
        SNACKBAR_SWITCH.delete();
    }

    @Test
    public void debugModeToastsAndSnackbarActivityShowsTheCall() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        OneLink.getInstance().setDebug(true);
        OneLink.getInstance().openLinks(game, "https://game.example/a");
        assertEquals("Test: ISDK.Interface -> openLinks is called", ShadowToast.getTextOfLatestToast());
        // In debug mode the link is still opened. The second read being null shows that only one
        // activity was started, with no extra debug screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        assertNull(shadowOf(game).getNextStartedActivity());
        OneLink.getInstance().openFacebookPage(game, "https://facebook.com/game");
        assertEquals("Test: ISDK.Interface -> openFacebookPage is called", ShadowToast.getTextOfLatestToast());
        // Drains the Facebook intent so the next read sees only the intent started once the switch
        // exists.
        shadowOf(game).getNextStartedActivity();

        // The snackbar screen comes only while the switch directory exists.
        assertTrue(SNACKBAR_SWITCH.mkdirs());
        OneLink.getInstance().openLinks(game, "https://game.example/b");
        // With the switch present, the call starts the plugin host instead. The intent names
        // SnackbarPluginActivity as the class to load and passes the call's description as text.
        Intent plugin = shadowOf(game).getNextStartedActivity();
        assertEquals(SnackbarPluginActivity.class.getName(), plugin.getStringExtra(BIntent.EXTRA_PLUGIN_CLASS));
        String text = "openLinks -> \n[act:ExampleActivity]\t[pageUrl:https://game.example/b]";
        assertEquals(text, plugin.getStringExtra(SnackbarPluginActivity.PARAMETERS));

        // Starting the host with the plugin intent loads the snackbar screen. The window-focus
        // change is what makes it show the snackbar.
        ActivityController<BasicAcivity> host = Robolectric.buildActivity(BasicAcivity.class, plugin).setup();
        host.windowFocusChanged(true);
        TextView shown = host.get().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(text, shown.getText().toString());
        assertEquals(2, shown.getMaxLines());
        // The screen is expected to finish by itself once three seconds of main-looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.get().isFinishing());
    }
}
