// Stand-in for Play Services' GoogleApiAvailabilityLight (presence probe only).
package com.google.android.gms.common;

public class GoogleApiAvailabilityLight {
}
