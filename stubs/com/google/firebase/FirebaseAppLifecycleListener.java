// Stand-in for Firebase's FirebaseAppLifecycleListener.
package com.google.firebase;

public interface FirebaseAppLifecycleListener {
    void onDeleted(String firebaseAppName, FirebaseOptions options);
}
