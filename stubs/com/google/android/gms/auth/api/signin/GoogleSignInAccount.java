// Stand-in for Google Sign-In's GoogleSignInAccount (made by the GoogleSignIn stand-in; see its header).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.text.TextUtils;

/**
 * Unlike the real class, there is no getEmail; the email shows only through getAccount.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    /** Null when the account has no email. */
    public Account getAccount() {
        return TextUtils.isEmpty(email) ? null : new Account(email, "com.google");
    }
}
