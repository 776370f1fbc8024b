/*
 * Logs, at info level, the name and options of a Firebase app when it is deleted; FirebaseApi
 * attaches it to an app that already existed at init.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import com.black.tools.log.BlackLog;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseOptions;

class AppLifecycleListener implements FirebaseAppLifecycleListener {

    @Override
    public void onDeleted(String appName, FirebaseOptions firebaseOptions) {
        BlackLog.showLogI(FirebaseApi.tag, "FirebaseApp LifecycleEventListener.onDeleted called -> appName:" + appName + " firebaseOptions:" + firebaseOptions.toString());
    }
}
