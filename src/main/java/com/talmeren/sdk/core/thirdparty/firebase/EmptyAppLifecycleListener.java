/*
 * Logs the name and options of a Firebase app when it is deleted; FirebaseApi attaches it to the
 * app it builds itself from GameConfig values when none existed.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import com.black.tools.log.BlackLog;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseOptions;

class EmptyAppLifecycleListener implements FirebaseAppLifecycleListener {

    @Override
    public void onDeleted(String appName, FirebaseOptions firebaseOptions) {
        BlackLog.showLogI(FirebaseApi.tag, "FirebaseAppEmpty LifecycleEventListener.onDeleted called -> appName:" + appName + " firebaseOptions:" + firebaseOptions.toString());
    }
}
