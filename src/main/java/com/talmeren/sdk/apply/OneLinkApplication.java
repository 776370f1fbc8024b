/*
 * Base application class for games that applies the OneLink configuration on construction and
 * starts the SDK only in the app's main process.
 */
package com.talmeren.sdk.apply;

import com.black.tools.runtime.ProcessUtils;
import com.talmeren.sdk.frame.IApplication;

public abstract class OneLinkApplication extends IApplication {

    public OneLinkApplication() {
        new OneLinkConfig();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess(this)) {
            OneLink.getInstance().applicationOnCreate(this);
        }
    }
}
