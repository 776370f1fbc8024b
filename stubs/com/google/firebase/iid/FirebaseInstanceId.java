// Stand-in for FirebaseInstanceId: id and push token are random UUIDs made once on the device and kept in
// SharedPreferences of the default FirebaseApp's context (throws IllegalStateException before initializeApp).
// A new token that the messaging stand-in delivers replaces the push token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("stub_firebase_iid", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getId() {
        return value("id");
    }

    /**
     * When no token is kept, makes and stores a random UUID, where Firebase returns null until a
     * token has been fetched.
     */
    public String getToken() {
        return value("token");
    }

    /** The token that the messaging service has just been handed on NEW_TOKEN. */
    public synchronized void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private synchronized String value(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
