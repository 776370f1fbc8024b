// Stand-in for the Facebook SDK's AccessToken (kept in memory; refresh extends it locally, no network).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public final class AccessToken {
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000; // 60 days

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final long expiresAt;

    /**
     * Unlike the SDK's constructors, which also take the app id, permissions and an expiry date,
     * this one takes only the token and user and always expires 60 days after it is made.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
        this.expiresAt = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Also makes the token's user the current Profile (none for a null token). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        Profile.setCurrentProfile(accessToken == null ? null : new Profile());
    }

    /** Answers on the main looper: the current token with a new lifetime, or a failure when there is none. */
    public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken current = currentAccessToken;
                if (current == null) {
                    if (callback != null)
                        callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
                    return;
                }
                AccessToken refreshed = new AccessToken(current.token, current.userId);
                setCurrentAccessToken(refreshed);
                if (callback != null)
                    callback.OnTokenRefreshed(refreshed);
            }
        });
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
