// Stand-in for Play Services' PlaceReport (presence probe only).
package com.google.android.gms.location.places;

public class PlaceReport {
}
