/*
 * Every Android lifecycle, intent, result, permission, configuration, back, key and touch callback
 * is passed on to the OneLink singleton, each with this activity as the first argument. login, buy
 * and enterRole are the game's own calls, and each routes the SDK's answer through a print
 * callback labelled with the call's name. Callbacks that set the activity up call super first and
 * then the SDK. Callbacks that tear it down or leave it call the SDK first and then super.
 */
package com.talmeren.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.Currency;

/**
 * The example game's main activity: it hands its lifecycle to the SDK, as a game does, and makes
 * the game's calls, printing what the SDK hands back.
 */
public class ExampleActivity extends Activity {

    /** Prints each answer under the name of the call. */
    static <T> OneLink.Callback<T> print(final String call) {
        // Holds no state but the captured label, so each call makes its own callback; the model is
        // printed through its toString.
        return new OneLink.Callback<T>() {
            @Override
            public void onSuccess(T model) {
                System.out.println(call + " -> success: " + model);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                System.out.println(call + " -> error: " + errorInfo);
            }

            @Override
            public void onCancel() {
                System.out.println(call + " -> cancel");
            }
        };
    }

    public void login(String loginType) {
        // The login type is passed through unchanged and also forms part of the printed label.
        OneLink.getInstance().login(this, loginType, print("login " + loginType));
    }

    public void buy(String productId) {
        // Every argument except productId is a fixed example value: 0.99 in USD plus the same
        // fixed strings and count on every call. Only the product and the printed label differ
        // between purchases.
        OneLink.getInstance().payInApp(this, 0.99, Currency.getInstance("USD"), "cp-1", "", "s1", 1,
                "r1", "Hero", "u1", productId, "point-1", "trade-1", "", print("payInApp " + productId));
    }

    public void enterRole(String roleId, String roleName, int level) {
        // Uses the same fixed "s1" string that buy passes, so both calls name the same server
        // value.
        OneLink.getInstance().reportRoleEnter(this, "s1", roleId, roleName, level, print("reportRoleEnter"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework finishes creating the activity before the SDK is told about it; onStart,
        // onRestart and onResume keep the same order.
        OneLink.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneLink.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OneLink.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneLink.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK runs before super on the way down, the reverse of the start-up callbacks, so it
        // sees the activity before the framework pauses it; onStop and onDestroy follow the same
        // order.
        OneLink.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        OneLink.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        OneLink.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneLink.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneLink.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneLink.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OneLink.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        OneLink.getInstance().onBackPressed(this);
        // The SDK is told before super, because the default back handling may finish the activity.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits: when the SDK returns true, super.onKeyUp is never called and the key
        // gets no default handling.
        return OneLink.getInstance().onKeyUp(this, keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK's return value is ignored, so it sees every touch but can never stop one from
        // reaching the activity's views.
        OneLink.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
