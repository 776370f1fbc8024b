/*
 * Shows a snackbar from a translucent full-screen plugin activity. launch packs the text and a
 * line count into a BIntent and starts the activity through ProxyManager. When the window gains
 * focus, the activity reads both values back and passes them to SnackbarManager.
 */
package com.talmeren.sdk.core.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.util.SnackbarManager;
import com.talmeren.sdk.frame.proxy.BasePluginActivity;
import com.talmeren.sdk.frame.proxy.ProxyManager;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

import java.util.List;

public class SnackbarPluginActivity extends BasePluginActivity {

    private final static String logTag = SnackbarPluginActivity.class.getSimpleName();

    public static final String PARAMETERS = "parameters";

    public static final String MAX_LINES = "max_lines";


    public static void launch(final Activity activity, final StringBuilder sb, final List<String> logsKey) {


        BIntent intent = new BIntent(activity, SnackbarPluginActivity.class);

        intent.putExtra(PARAMETERS, sb.toString());
        // The line count is half the key count rounded up, plus one: 5 keys give (5+1)/2+1 = 4,
        // and an empty list gives 1.
        intent.putExtra(MAX_LINES, ((logsKey.size() + 1) / 2) + 1);

        ProxyManager.getInstance().startPluginActivity(activity, intent);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {


        // The snackbar is shown each time the window gains focus, not when it loses it.
        if (!hasFocus) {
            return;
        }
        Intent intent = that.getIntent();
        Bundle bundle = intent.getExtras();

        String parameters = bundle.getString(PARAMETERS);
        // getInt returns 0 if MAX_LINES is absent from the extras.
        int maxlines = bundle.getInt(MAX_LINES);

        BlackLog.showLogE(logTag, "onWindowFocusChanged -> \n" + parameters);


        SnackbarManager.showSnackbar(this, parameters, maxlines, 2);
    }

    @Override
    public void setTheme(int resid) {
        // The passed resid is ignored, and the translucent full-screen theme without an action bar
        // is always applied.
        super.setTheme(R.style.Theme_AppCompat_NoActionBar_Translucent_Fullscreen);

    }
}
