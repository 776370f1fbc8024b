// Stand-in for the Unity engine's UnityPlayer (only the game's current Activity; see README).
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /**
     * The game's Activity, set by the game (or a test) before it calls into the SDK.
     */
    public static Activity currentActivity;
}
