/*
 * Checks that GameConfig reads its values from the game's asset at start and that a later initData
 * with manifest meta-data overrides them. The meta-data shows how each value is read: "_0042"
 * gives "0042" and "__token" gives "_token", so one leading underscore is dropped. An empty
 * SDK_APP_ID leaves the asset's "1001", and keys not given, such as the Firebase key, keep their
 * asset values.
 */
package com.talmeren.sdk.frame;

import android.app.Application;
import android.os.Bundle;

import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.frame.info.GameConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameConfigTest extends OneLinkTestBase {

    @Test
    public void configIsReadFromAssetAndMetaDataWins() {
        // Read at start (IApplication) from the game's asset.
        assertEquals("1001", GameConfig.getAppId());
        assertEquals("exampleadjusttoken", GameConfig.getAdjustAppToken());
        assertFalse(GameConfig.getModuleMultidexControl());

        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("SDK_GAME_ID", "_0042");
        meta.putString("ADJUST_APPTOKEN", "__token");
        meta.putBoolean("SDK_MODULE_MULTIDEX_CONTROL", true);
        meta.putString("SDK_APP_ID", "");
        // Puts the bundle on the shadow package info, where initData reads the application
        // meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        GameConfig.initData(app);

        assertEquals("0042", GameConfig.getGameId());
        assertEquals("_token", GameConfig.getAdjustAppToken());
        assertTrue(GameConfig.getModuleMultidexControl());
        assertEquals("1001", GameConfig.getAppId());
        assertEquals("example-firebase-key", GameConfig.getFirebaseApiKey());
    }
}
