// Stand-in for the Facebook SDK's Messenger module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.messenger;

public class Messenger {
}
