// Stand-in for the Facebook SDK's FacebookActivity (only named as a class literal by FacebookApi.isClassRun).
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
