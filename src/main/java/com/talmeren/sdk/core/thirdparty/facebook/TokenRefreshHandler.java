/*
 * Turns the result of an access-token refresh into a login outcome on an ISDK.Callback. A
 * refreshed token is passed on as a success. A failed refresh falls back to
 * AccessToken.getCurrentAccessToken(), so FACEBOOK_AUTH_ERROR_INFO is reported only when no token
 * is available either way.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.frame.ISDK;

class TokenRefreshHandler implements AccessToken.AccessTokenRefreshCallback {
    private final ISDK.Callback callback;

    TokenRefreshHandler(ISDK.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {
        if (accessToken != null) {
            BlackLog.showLogD(FacebookApi.TAG, "Facebook AccessToken:Login() userId:" + accessToken.getUserId());
            this.callback.onSuccess(accessToken);
        } else {
            CustomLog.showLogE(FacebookApi.TAG, "Facebook AccessToken:Login() Null");
            this.callback.onError(ErrorCodes.FACEBOOK_AUTH_ERROR_INFO);
        }
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException e) {
        BlackLog.showLogD(FacebookApi.TAG, "FacebookToken1 OnTokenRefreshFailed() -> " + e.toString());
        // Example: the refresh fails, but a token from an earlier login is still current. That
        // token is handed to onSuccess exactly as if the refresh had worked.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            BlackLog.showLogD(FacebookApi.TAG, "Facebook AccessToken:Login() userId:" + token.getUserId());
            this.callback.onSuccess(token);
        } else {
            CustomLog.showLogE(FacebookApi.TAG, "Facebook AccessToken:Login() Null");
            this.callback.onError(ErrorCodes.FACEBOOK_AUTH_ERROR_INFO);
        }
    }
}
