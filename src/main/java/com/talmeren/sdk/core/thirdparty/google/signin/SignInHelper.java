/*
 * Wraps Google Sign-In for the SDK as a single shared instance. signIn hands back the last
 * signed-in account at once when there is one. Otherwise it stores the callback and launches the
 * sign-in intent. The host activity must forward its onActivityResult here so a result under
 * request code 90011 becomes an account or an ErrorInfo for that stored callback. signOut and the
 * intent both use a client built with the game's configured client id, asking for id token,
 * profile, email and id.
 */
package com.talmeren.sdk.core.thirdparty.google.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.GameConfig;

public class SignInHelper {
    private static final String TAG = "SignInHelper";
    /**
     * Ties the intent started in signIn to onActivityResult; results with any other code are
     * ignored there.
     */
    private final int requestCode = 90011;

    private static SignInHelper instance;

    /**
     * Holds only the latest callback from signIn and is never cleared. A second signIn before the
     * first result replaces it, so the earlier caller is never called back.
     */
    private ISDK.Callback<GoogleSignInAccount> signInCallback;

    private SignInHelper() {
    }

    public static SignInHelper getInstance() {
        if (instance == null) {
            synchronized (SignInHelper.class) {
                if (instance == null) {
                    instance = new SignInHelper();
                }
            }
        }
        return instance;
    }

    /**
     * is signed in.
     *
     * @param context context
     * @return true: signed in; false: not signed in
     */
    public boolean isSignedIn(Context context) {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // An account object with no underlying Account counts as not signed in.
        return signInAccount != null && signInAccount.getAccount() != null;
    }

    /**
     * get the latest sign in account
     *
     * @param context context
     * @return null or GoogleSignInAccount
     */
    public GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * sign out
     *
     * @param startActivity context, such as Activity
     */
    public void signOut(Activity startActivity) {
        // A new client is built on each call. Sign-out and revoking access are both started
        // without waiting for their tasks.
        GoogleSignInClient signInClient = getSignInClient(startActivity);
        if (signInClient != null) {
            //sign out
            signInClient.signOut();
            //取消授权
            signInClient.revokeAccess();
        }
    }

    /**
     * 手动登陆
     * sign in
     *
     * @param startActivity context, such as Activity
     */
    public void signIn(Activity startActivity, ISDK.Callback<GoogleSignInAccount> callback) {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(startActivity);
        if (signInAccount != null) {
            // The last account is handed back as is, and signInCallback is not changed in this
            // branch.
            callback.onSuccess(signInAccount);
        } else {
            signInCallback = callback;
            GoogleSignInClient client = getSignInClient(startActivity);
            Intent signInIntent = client.getSignInIntent();//sign in
            // The result comes back to the activity, which must pass it to onActivityResult here
            // for the callback to fire.
            startActivity.startActivityForResult(signInIntent, requestCode);
        }
    }

    /**
     * get sign in client
     *
     * @param context context, such as Activity
     * @return GoogleSignInClient
     */
    private GoogleSignInClient getSignInClient(Activity context) {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GameConfig.getGoogleClientId()).requestProfile().requestEmail().requestId().build();
        return GoogleSignIn.getClient(context, googleSignInOptions);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed sign-in; its status code and message
            // become the ErrorInfo.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (signInCallback != null) {
                signInCallback.onSuccess(account);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            BlackLog.showLogW(TAG, "signInResult:failed code=" + e.getStatusCode());
            if (signInCallback != null) {
                signInCallback.onError(new ErrorInfo(e.getStatusCode(), e.getStatusMessage()));
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // resultCode is not checked; success or failure is taken only from the task built from
            // data.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
}
