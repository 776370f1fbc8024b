// Stand-in for Play Services' GoogleAuthUtil (presence probe only).
package com.google.android.gms.auth;

public final class GoogleAuthUtil {
}
