// Stand-in for the Facebook SDK's All module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.all;

public class All {
}
