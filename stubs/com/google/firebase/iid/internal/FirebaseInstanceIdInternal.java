// Stand-in for Firebase's FirebaseInstanceIdInternal (presence probe only).
package com.google.firebase.iid.internal;

public interface FirebaseInstanceIdInternal {
}
