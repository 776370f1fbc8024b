/*
 * Receives the user's exit choice: exit, return to the game with a hasAd flag, or cancel.
 */
package com.talmeren.sdk.frame.callback;

public interface ExitGameCallback {
    void onExitGame();

    void onReturnGame(boolean hasAd);
    void onCancel();
}
