package com.talmeren.sdk.core;

import android.Manifest;
import android.app.Application;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends OneLinkTestBase {

    @Test
    public void guestLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Result result = new Result();
        OneLink.getInstance().login(game, "guest", result);
        Map<String, String> request = awaitRequest("method=user.guestLogin");
        result.await();
        assertNotNull(result.success);
    }

    static class Result implements ISDK.Callback<String> {
        String success;
        ErrorInfo error;
        boolean cancelled;

        @Override public void onSuccess(String s) { success = s; }
        @Override public void onError(ErrorInfo e) { error = e; }
        @Override public void onCancel() { cancelled = true; }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (success == null && error == null && !cancelled) {
                if (System.currentTimeMillis() > end) fail("no result");
                idle(20);
            }
        }
    }
}
