/*
 * Runs the SDK's boot steps in attachBaseContext, which Android calls before the application's
 * onCreate.
 */
package com.talmeren.sdk.frame;

import android.app.Application;
import android.content.Context;

import com.talmeren.sdk.BuildConfig;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.load.LoadHelper;

/**
 * The game's Application base. Its early boot reads the game's config, records the packaged SDK
 * version and applies cached updates, all before the core is loaded by name.
 */
public abstract class IApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first, so the base context is attached before it is passed on and before
        // any Context call on this object.
        super.attachBaseContext(base);
        GameConfig.initData(base);
        VersionInfo.setSdkVersionCode(BuildConfig.VERSION_CODE);
        LoadHelper.getInstance().init(base);
    }
}
