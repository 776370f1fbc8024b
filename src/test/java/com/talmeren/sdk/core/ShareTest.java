/*
 * Exercises the SDK's share sheets and its direct Facebook share calls under Robolectric. A sheet
 * is a Dialog whose layout_share_ll row holds one button per share target; buttons() reads their
 * labels and press() clicks one by label, so which targets appear and in what order is asserted as
 * a list of labels. Every answer goes to a Heard callback that turns it into a string, so a test
 * compares its whole sequence of outcomes, error codes included, in one assertion. install() adds
 * packages to the shadow package manager, which changes the targets the SDK can use, and
 * reported() scans the fake server for the social reports a share sends.
 */
package com.talmeren.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends OneLinkTestBase {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /** Records what the game's callback hears, e.g. "success:x", "error:-5110", "cancel". */
    static class Heard implements OneLink.Callback<String> {
        /**
         * Kept in the order the answers arrive.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(String data) {
            events.add("success:" + data);
        }

        @Override
        public void onError(ErrorInfo error) {
            // Only the state is kept, so errors are compared by code alone.
            events.add("error:" + error.getState());
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adding the package makes it visible to the SDK's package checks in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The labels of the share sheet's buttons, in order. */
    private static List<String> buttons(Dialog sheet) {
        ViewGroup row = sheet.findViewById(R.id.layout_share_ll);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each button's label lives in its view_iconbutton_tv child.
            labels.add(((TextView) row.getChildAt(i).findViewById(R.id.view_iconbutton_tv)).getText().toString());
        }
        return labels;
    }

    private static void press(Dialog sheet, int label) {
        // An absent label gives index -1, so the click below fails the test rather than pressing
        // the wrong button.
        int index = buttons(sheet).indexOf(sheet.getContext().getString(label));
        ((ViewGroup) sheet.findViewById(R.id.layout_share_ll)).getChildAt(index).performClick();
    }

    private File file(String name) throws Exception {
        File file = new File(game.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 4x4 PNG, so the share has a readable file whose length can be compared
        // later.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Whether the server got the social report of that share and state. */
    private static boolean reported(String platform, String type, String state) {
        // Scans all requests the server has seen, not only this test's.
        for (Map<String, String> request : server.requests()) {
            if (isOn(request, "ct=social&ac=" + platform) && type.equals(request.get("type")) && state.equals(request.get("state"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void linkSheetSharesToFacebookAndReports() {
        // Sets the account used by the Facebook login that follows.
        LoginManager.setSignedInAccount("fb-share", "fb-share-token");
        final Heard login = new Heard();
        OneLink.getInstance().login(game, "facebook", login);
        awaitTrue("the login's answer", () -> !login.events.isEmpty());

        Heard heard = new Heard();
        OneLink.getInstance().shareLinkDialogPopUp(game, "News", null, "https://game.example/news", "Read it",
                "Come and read", "#game", heard);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // A link sheet offers these three targets, in this order.
        assertEquals(Arrays.asList(game.getString(R.string.vsdk_share_type_facebook_posts),
                game.getString(R.string.vsdk_share_type_messenger_friends),
                game.getString(R.string.vsdk_share_type_more)), buttons(sheet));

        press(sheet, R.string.vsdk_share_type_facebook_posts);
        // Pressing a target closes the sheet before the share answers.
        assertFalse(sheet.isShowing());
        // Lets the share's answer be delivered.
        idle(0);
        // The success data names the link and the hashtag.
        assertEquals(Collections.singletonList("success:link https://game.example/news #game"), heard.events);
        // A link share sends two social reports, one with state 0 and one with state 1.
        awaitTrue("the share's reports", () -> reported("facebook", "sharelink", "0") && reported("facebook", "sharelink", "1"));
    }

    @Test
    public void textSheetOffersOnlyTheChooser() {
        Heard heard = new Heard();
        OneLink.getInstance().shareTextDialogPopUp(game, "Come and play", "#game", heard);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A text sheet offers only the chooser.
        assertEquals(Collections.singletonList(game.getString(R.string.vsdk_share_type_more)), buttons(sheet));
        press(sheet, R.string.vsdk_share_type_more);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the text and the hashtag joined by a newline.
        assertEquals("Come and play\n#game", send.getStringExtra(Intent.EXTRA_TEXT));

        // A tap beside the buttons closes the sheet as a cancel.
        OneLink.getInstance().shareTextDialogPopUp(game, "Come and play", "#game", heard);
        ((View) sheet.findViewById(R.id.layout_share_scroll_view).getParent()).performClick();
        // The sheet is closed by the tap.
        assertFalse(sheet.isShowing());
        // The chooser share answered with the text alone, and the tap beside the buttons answered
        // cancel.
        assertEquals(Arrays.asList("success:Come and play", "cancel"), heard.events);
    }

    @Test
    public void photoAndVideoSheetsShareThroughMessengerFacebookAndChooser() throws Exception {
        Heard heard = new Heard();
        File photo = file("photo.png");
        OneLink.getInstance().sharePhotoDialogPopUp(game, photo, "Look", "#game", heard);
        press(ShadowDialog.getLatestDialog(), R.string.vsdk_share_type_messenger_friends);
        // The pressed target's app is not installed, so a toast is shown.
        assertEquals(game.getString(R.string.vsdk_messenger_uninstall), ShadowToast.getTextOfLatestToast());
        // Pressing closed the last sheet, so a new one is opened.
        OneLink.getInstance().sharePhotoDialogPopUp(game, photo, "Look", "#game", heard);
        press(ShadowDialog.getLatestDialog(), R.string.vsdk_share_type_more);
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI reads back through the content resolver with exactly the file's byte
        // count.
        assertEquals(photo.length(), game.getContentResolver().openInputStream(stream).readAllBytes().length);

        // With this package installed, the Facebook posts target can share the video.
        install("com.facebook.katana");
        OneLink.getInstance().shareVedioDialogPopUp(game, file("clip.mp4"), photo, "Clip", "Best run", "#game", heard);
        press(ShadowDialog.getLatestDialog(), R.string.vsdk_share_type_facebook_posts);
        idle(0);
        // In order: the error from the uninstalled target, the chooser's success with the photo
        // path, then the video share's success.
        assertEquals(Arrays.asList("error:-5111", "success:" + photo.getAbsolutePath(),
                "success:video file://" + new File(game.getCacheDir(), "clip.mp4").getAbsolutePath()
                        + " title Clip description Best run preview true #game"), heard.events);
    }

    @Test
    public void directFacebookSharesAnswerThroughTheStandIn() throws Exception {
        install("com.facebook.katana");
        // Both packages are installed, so every direct share below goes through.
        install("com.facebook.orca");
        Heard heard = new Heard();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        OneLink sdk = OneLink.getInstance();
        sdk.fbShareLink(game, OneLink.FBShareSceneType.MESSENGER_FRIENDS, "#game", "https://game.example/news", heard);
        sdk.fbSharePhoto(game, OneLink.FBShareSceneType.FACEBOOK_POSTS, "#game", Arrays.asList(picture, picture), heard);
        // The other fbSharePhoto overload, taking files before the hashtag.
        sdk.fbSharePhoto(game, OneLink.FBShareSceneType.FACEBOOK_POSTS, Collections.singletonList(file("p.png")), "#game", heard);
        sdk.fbShareMedia(game, OneLink.FBShareSceneType.FACEBOOK_POSTS, Collections.singletonList(picture),
                Collections.singletonList(file("v.mp4")), "#game", heard);
        sdk.fbShareVideo(game, OneLink.FBShareSceneType.MESSENGER_FRIENDS, "Clip", "Best run", picture, file("v.mp4"), "#game", heard);
        idle(0);
        // Each success string gives the share kind and its counts; two bitmaps give "photos 2".
        assertEquals(Arrays.asList("success:link https://game.example/news #game", "success:photos 2 #game",
                "success:photos 1 #game", "success:media 1 photos 1 videos #game",
                "success:video file://" + new File(game.getCacheDir(), "v.mp4").getAbsolutePath()
                        + " title Clip description Best run preview true #game"), heard.events);
    }

    @Test
    public void facebookShareErrorsReachTheGameAsTheCodeSendsThem() {
        Heard heard = new Heard();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        OneLink sdk = OneLink.getInstance();
        // With nothing installed, this share shows a toast and answers -5110.
        sdk.fbSharePhoto(game, OneLink.FBShareSceneType.FACEBOOK_POSTS, "#game", Collections.singletonList(picture), heard);
        assertEquals(game.getString(R.string.vsdk_facebook_uninstall), ShadowToast.getTextOfLatestToast());
        install("com.facebook.katana");
        install("com.facebook.orca");
        // Four pictures with three videos answers -5114.
        sdk.fbShareMedia(game, OneLink.FBShareSceneType.FACEBOOK_POSTS, Collections.nCopies(4, picture),
                Collections.nCopies(3, new File("v.mp4")), "#game", heard);
        // An empty link answers -5104.
        sdk.fbShareLink(game, OneLink.FBShareSceneType.MESSENGER_FRIENDS, "#game", "", heard);
        idle(0);
        assertEquals(Arrays.asList("error:-5110", "error:-5114", "error:-5104"), heard.events);
    }
}
