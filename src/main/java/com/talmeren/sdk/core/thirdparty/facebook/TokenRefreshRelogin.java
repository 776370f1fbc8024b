/*
 * Handles an access-token refresh by falling back to a fresh login through the given FacebookApi
 * whenever no usable token comes back. A non-null token goes straight to the callback. A null
 * token or a refresh failure calls login with the stored activity and the same callback, so the
 * caller receives the login's outcome.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.talmeren.sdk.frame.ISDK;

class TokenRefreshRelogin implements AccessToken.AccessTokenRefreshCallback {
    private final ISDK.Callback callback;
    private final FacebookApi facebookApi;
    private final Activity activity;

    TokenRefreshRelogin(FacebookApi facebookApi, ISDK.Callback callback, Activity activity) {
        this.facebookApi = facebookApi;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {
        BlackLog.showLogD(FacebookApi.TAG, "Facebook AccessToken:Login()");
        if (accessToken != null) {
            this.callback.onSuccess(accessToken);
        } else {
            CustomLog.showLogE(FacebookApi.TAG, "Facebook AccessToken:Login() Null");
            this.facebookApi.login(this.activity, new String[0], false, this.callback);
        }
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException e) {
        BlackLog.showLogD(FacebookApi.TAG, "FacebookToken1 OnTokenRefreshFailed() -> " + e.toString());
        // The exception is only logged; the caller never sees it, only the result of the new
        // login.
        this.facebookApi.login(this.activity, new String[0], false, this.callback);
    }
}
