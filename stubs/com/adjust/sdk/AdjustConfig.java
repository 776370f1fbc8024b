// Stand-in for the Adjust SDK's AdjustConfig (keeps only the context, which the Adjust stand-in reads).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;

    /**
     * Unlike the real AdjustConfig, this stub drops appToken and environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext();
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
