// Stand-in for the Facebook SDK's LoginManager (signs in the account named by setSignedInAccount; no Facebook app or web).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * The game or a test names the account beforehand with setSignedInAccount(userId, token). A
 * logInWith*Permissions call answers the last registered callback on the main looper after it
 * returns: no account named → onCancel; another user's token current → onError("User logged in
 * as different Facebook user."); otherwise the account's token becomes the current AccessToken
 * (and Profile) → onSuccess. Nothing has to be forwarded to CallbackManager.onActivityResult.
 */
public class LoginManager {
    private static LoginManager instance;
    private static String signedInUserId;
    private static String signedInToken;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /** Names the account the next sign-in gets; a null userId means the user cancels. */
    public static synchronized void setSignedInAccount(String userId, String token) {
        signedInUserId = userId;
        signedInToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity and permissions are ignored: read and publish sign-ins behave alike, and no
     * permission is checked or granted.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        final FacebookCallback<LoginResult> cb = callback;
        final String userId;
        final String token;
        synchronized (LoginManager.class) {
            userId = signedInUserId;
            token = signedInToken;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken current = AccessToken.getCurrentAccessToken();
                if (userId == null) {
                    if (cb != null) cb.onCancel();
                } else if (current != null && !userId.equals(current.getUserId())) {
                    if (cb != null) cb.onError(new FacebookException("User logged in as different Facebook user."));
                } else {
                    AccessToken accessToken = new AccessToken(token, userId);
                    AccessToken.setCurrentAccessToken(accessToken);
                    if (cb != null) cb.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }
}
