// Stand-in for Play Services' DetectedActivity (presence probe only).
package com.google.android.gms.location;

public class DetectedActivity {
}
