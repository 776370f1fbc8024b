// Stand-in for the Facebook SDK's Login module class (only named as a class literal by FacebookApi.isClassRun).
package com.facebook.login;

public class Login {
}
