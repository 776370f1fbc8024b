// Stand-in for the Facebook SDK's ShareApi module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.share;

public class ShareApi {
}
