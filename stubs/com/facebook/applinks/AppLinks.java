// Stand-in for the Facebook SDK's AppLinks module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.applinks;

public class AppLinks {
}
