// Stand-in for the Facebook SDK's PlaceManager module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.places;

public class PlaceManager {
}
