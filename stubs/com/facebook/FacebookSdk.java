// Stand-in for the Facebook SDK's FacebookSdk (initialising needs nothing offline).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Does nothing, unlike the SDK, which reads the app id from the manifest.
     */
    public static void sdkInitialize(Context context) {
    }
}
