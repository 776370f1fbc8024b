// Stand-in for Google Sign-In's GoogleSignIn. No UI or network: the user at the account picker is named
// beforehand with setSignedInAccount(id, email, idToken); after startActivityForResult(getSignInIntent()),
// getSignedInAccountFromIntent(any data) yields that account (and it becomes the last signed-in one), or
// fails with ApiException SIGN_IN_CANCELLED (12501) when none is named. setSignedInAccount(null, null, null)
// names no account and also forgets the last signed-in one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount namedAccount;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static synchronized void setSignedInAccount(String id, String email, String idToken) {
        if (id == null && email == null && idToken == null) {
            namedAccount = null;
            lastSignedInAccount = null;
        } else {
            namedAccount = new GoogleSignInAccount(id, email, idToken);
        }
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held only in memory, so it is gone after the process restarts, whereas the real call
        // returns the account kept on the device.
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (namedAccount == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        lastSignedInAccount = namedAccount;
        return Tasks.forResult(namedAccount);
    }

    static synchronized void signOut() {
        lastSignedInAccount = null;
    }
}
