// Stand-in for the Vungle SDK's AdConfig (ad stand-in, nothing is fetched; see README).
package com.vungle.warren;

/**
 * The stand-in's play has no screen to rotate and no back button, so the settings change nothing.
 */
public class AdConfig {

    public void setAutoRotate(boolean autoRotate) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
