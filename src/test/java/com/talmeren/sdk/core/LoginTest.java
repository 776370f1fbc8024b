/*
 * Checks the SDK's login paths end to end: guest, Facebook and Google sign-in, permission prompts,
 * forced updates, server failures and the terms page. Each test starts from newLaunch with every
 * third-party sign-in cleared, then calls login, which feeds a Result the test awaits. Requests
 * the SDK sent are read back from the shared test server by route. Guest ids, user type and
 * account are stored in the app's files, LoginStateStore and external storage, and some tests
 * check them across a second newLaunch. The force-update plan is static, so clearUpdatePlan resets
 * it after each test.
 */
package com.talmeren.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.black.tools.algorithm.Encryption;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.LoginStateStore;
import com.talmeren.sdk.core.control.SdCardFileHelper;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.request.LoginApi;
import com.talmeren.sdk.core.ui.dialog.LoginDialog;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.core.util.AesCipher;
import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.load.LoadHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends OneLinkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ExampleActivity game;

    /**
     * Clears the Facebook login, the current access token and the Google account before the
     * activity exists, so no test inherits a signed-in account from another.
     */
    @Before
    public void startGame() throws Exception {
        newLaunch();
        LoginManager.setSignedInAccount(null, null);
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.setSignedInAccount(null, null, null);
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /**
     * The forced version is held statically and outlives the test, so it is set back to "0" here
     * along with the server's plan.
     */
    @After
    public void clearUpdatePlan() {
        server.clearUpdatePlan();
        VersionInfo.ForceUpdateVersionInfo.setForceUpdateVersionInfo("0", null, null);
    }

    @Test
    public void guestLoginKeepsIdInAppFileAndExternalStorageAndOtherTypesLogInAsGuest() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage permission is granted and external storage mounted first, so the guest id is
        // also written to external storage.
        Result first = login("guest").await();
        String openId = openId(last("method=user.guestLogin"));
        String userId = UserInfo.getInstance().getUserId();
        // Waits for the push-login report carrying this user id, so the login's follow-up request
        // has gone out before the checks run.
        awaitRequest("ct=pushmessage&ac=push_login", "user_id", userId);
        assertFalse(first.success.isEmpty());
        assertEquals(userId, LoginStateStore.getUserId(app));
        // A guest login stores user type 4; the Facebook and Google tests expect 2 and 3.
        assertEquals(4, LoginStateStore.getUserType(app));
        // The session is the token the game got; the account kept for the next start is the user name.
        assertEquals(first.success, UserInfo.getInstance().getSessionId());
        assertEquals("u" + userId, UserInfo.getInstance().getUserName());
        assertEquals("u" + userId, LoginStateStore.getAccount(app));

        File appFile = new File(app.getFilesDir(), IConfig.getSdkGuestOpenIdFileName());
        assertEquals(openId, new String(Files.readAllBytes(appFile.toPath()), StandardCharsets.UTF_8));
        // The external copy is named by the MD5 of the same file name, under the SDK directory.
        assertTrue(new File(StoragePaths.getSdkDirectory(), Encryption.encodeMD5(IConfig.getSdkGuestOpenIdFileName())).isFile());

        // The app file is lost: the id comes back from external storage. An unknown type logs in as guest.
        assertTrue(appFile.delete());
        // newLaunch drops the in-memory session, so the second login has to recover the open id
        // from storage alone.
        newLaunch();
        assertFalse(login("twitter").await().success.isEmpty());
        assertEquals(openId, openId(last("method=user.guestLogin")));
        assertEquals(userId, UserInfo.getInstance().getUserId());
    }

    @Test
    public void accountInfoOnExternalStorageLeavesOutThePassword() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SdCardFileHelper.saveAccountInfo(app, "player@example.com", "pass-1234", "1700000000000"));
        // The record sits in a directory named by the MD5 of the account-info file name, in a file
        // named by the MD5 of the account.
        File saved = new File(StoragePaths.getSdkDirectory(), Encryption.encodeMD5(IConfig.getSdkAccountInfoFileName())
                + File.separator + Encryption.encodeMD5("player@example.com"));
        String record = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // Decrypting the stored record gives the time and the account joined by "||", so the
        // password passed in is not part of it.
        assertEquals("1700000000000||player@example.com", new AesCipher().decrypt(record));
    }

    @Test
    public void permissionRationaleCancelReachesGameAndAllowResumesLogin() {
        // With the rationale forced on, login shows the SDK's explanation prompt before asking for
        // storage.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Result cancelled = login("guest");
        dialogButton(R.id.layout_tips_negative_btn).performClick();
        assertTrue(cancelled.await().cancelled);

        Result allowed = login("guest");
        dialogButton(R.id.layout_tips_positive_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(7101, request.requestCode);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The result array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // permission, so the SDK resumes the held guest login.
        game.onRequestPermissionsResult(7101, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertFalse(allowed.await().success.isEmpty());
    }

    @Test
    public void forceUpdatePromptOpensUpdateUrlAndHoldsLogin() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        server.planForceUpdate("99", "https://update.example/game", "Version 99 is out");
        LoadHelper.getInstance().startDown(app);
        // The update check runs in the background, so the test polls until the planned version
        // code is stored.
        awaitTrue("the force update", () -> VersionInfo.ForceUpdateVersionInfo.getForceUpdateVersionCode() == 99);

        Result result = login("guest");
        idle(0);
        assertEquals("Version 99 is out", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_tips_content_tv)).getText().toString());
        dialogButton(R.id.layout_tips_confirm_btn).performClick();
        Intent update = shadowOf(game).getNextStartedActivity();
        assertEquals("https://update.example/game", update.getDataString());
        // Confirming opens the update page but leaves the prompt showing and the login unanswered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(result.pending());
    }

    @Test
    public void facebookLoginBindsGuestThenNextLaunchTakesQuickPath() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Result guest = login("guest").await();
        String guestUserId = UserInfo.getInstance().getUserId();

        LoginManager.setSignedInAccount("fb-100", "fb-token-100");
        assertFalse(login("facebook").await().success.isEmpty());
        Map<String, String> request = last("method=user.thirdLogin");
        assertEquals("facebook", request.get("login_type"));
        assertEquals("fb-token-100", request.get("token"));
        // The Facebook request carries the guest's session token as open_sign, and the user id
        // stays the guest's, so the Facebook account is bound to that guest.
        assertEquals(guest.success, request.get("open_sign"));
        assertEquals(guestUserId, UserInfo.getInstance().getUserId());
        assertEquals(2, LoginStateStore.getUserType(app));

        // Next launch: the saved type is Facebook, so the current token is refreshed with no sign-in
        // (which would now be cancelled).
        newLaunch();
        // No @Before runs between the two logins here, so the access token from the first Facebook
        // login is still current. With the signed-in account cleared, only that refresh path can
        // succeed.
        LoginManager.setSignedInAccount(null, null);
        assertFalse(login("facebook").await().success.isEmpty());
        assertEquals(guestUserId, UserInfo.getInstance().getUserId());
    }

    @Test
    public void googleLoginThroughSignInActivity() {
        GoogleSignIn.setSignedInAccount("g-200", "g200@example.com", "g-idtoken-200");
        Result result = login("google");
        // The Google path starts a sign-in activity for a result. answerGoogleSignIn returns
        // RESULT_OK, and success here follows the account set just before.
        answerGoogleSignIn();
        assertFalse(result.await().success.isEmpty());
        Map<String, String> request = last("method=user.thirdLogin");
        assertEquals("google", request.get("login_type"));
        assertEquals("g-idtoken-200", request.get("token"));
        assertEquals(3, LoginStateStore.getUserType(app));
    }

    @Test
    public void cancelledSignInsReachGameAsErrors() {
        // With no signed-in account set, each sign-in is cancelled. The test expects -1003 for
        // Facebook and -1004 for Google.
        assertEquals(-1003, login("facebook").await().error.getState());
        Result google = login("google");
        answerGoogleSignIn();
        assertEquals(-1004, google.await().error.getState());
    }

    @Test
    public void serverErrorAndRefusedSignReachGameAsErrors() {
        shadowOf(app).grantPermissions(STORAGE);
        login("guest").await();
        // quiet lets the first login's reports finish, so failNext hits the next guest login
        // request and not a leftover report.
        quiet();
        server.failNext(500);
        ErrorInfo error = login("guest").await().error;
        assertEquals(-1019, error.getState());
        assertTrue(error.getMsg().contains("500"));

        quiet();
        // A response signed with a different secret is rejected with state 0 and the message "sign
        // error".
        server.signNextWith("not-the-game-secret");
        error = login("guest").await().error;
        assertEquals(0, error.getState());
        assertEquals("sign error", error.getMsg());
    }

    @Test
    public void termsPopUpShowsServerPageAndAnswersItsJsInterface() throws Exception {
        Result result = new Result();
        OneLink.getInstance().userServiceTermPopUp(game, result);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.layout_popupbrowser_ll)).getChildAt(0);
        // The terms URL ends with the default locale in lower case; for example, en_US gives
        // language=en_us.
        String terms = server.baseUrl() + "index.php?ct=index&ac=terms&language=" + Locale.getDefault().toString().toLowerCase();
        assertEquals(terms, shadowOf(page).getLastLoadedUrl());
        // Fetching the URL directly confirms that the test server answers it, not only that the
        // WebView was pointed at it.
        assertEquals(200, ((HttpURLConnection) new URL(terms).openConnection()).getResponseCode());

        // The page calls back through the "onelink" JavaScript interface. The test idles the main
        // looper after each call before reading the page state.
        WebDialog.JSInterface js = (WebDialog.JSInterface) shadowOf(page).getJavascriptInterface("onelink");
        js.webview_reload_newlink(terms + "&page=2");
        idle(0);
        assertEquals(terms + "&page=2", shadowOf(page).getLastLoadedUrl());
        js.webview_reload_link();
        // With back history allowed, webview_goback is expected to call goBack once and leave the
        // first terms URL as the last one loaded.
        shadowOf(page).setCanGoBack(true);
        js.webview_goback();
        idle(0);
        assertEquals(terms, shadowOf(page).getLastLoadedUrl());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Closing loads about:blank, dismisses the dialog and answers the game with a cancel.
        js.webview_close();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        assertTrue(result.await().cancelled);
    }

    @Test
    public void firstGuestLoginInTheLoginDialogReportsSuccessAtOnce() {
        Result result = new Result();
        LoginDialog dialog = LoginDialog.getInstance(game).setCallback(result);

        // Feeds a raw login response straight to the dialog. State 1 with user_type "4" is
        // expected to hand token t-1 to the callback at once.
        dialog.handleLoginInfo(new LoginApi.LoginResponse("{\"state\":1,\"data\":{\"user_id\":\"u-1\",\"token\":\"t-1\",\"user_type\":\"4\"}}"));

        assertEquals("t-1", result.success);
    }

    private Result login(String type) {
        Result result = new Result();
        OneLink.getInstance().login(game, type, result);
        return result;
    }

    private void answerGoogleSignIn() {
        idle(0);
        // The test expects request code 90011 on the sign-in intent and answers that same intent,
        // with an empty Intent as data.
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(90011, signIn.requestCode);
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Runs the main looper first so dialogs shown by queued work are on screen, then asserts the
     * latest dialog is showing before looking up the button.
     */
    private static TextView dialogButton(int id) {
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** The open id in a guest login request's token. */
    private static String openId(Map<String, String> request) throws Exception {
        // Tokens use the URL-safe Base64 alphabet, so - and _ are mapped back to + and /. The MIME
        // decoder then accepts the text without padding and skips any line breaks.
        String token = request.get("token").replace('-', '+').replace('_', '/');
        return new JSONObject(new String(Base64.getMimeDecoder().decode(token), StandardCharsets.UTF_8)).getString("open_id");
    }

    /**
     * Scans all requests the server holds, not just this test's, and returns the latest one on the
     * route. It fails the test when none matched.
     */
    static Map<String, String> last(String route) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : server.requests()) {
            if (isOn(request, route)) {
                found.add(request);
            }
        }
        assertFalse("no request on " + route, found.isEmpty());
        return found.get(found.size() - 1);
    }
}
