/*
 * Receives ad events: availability, fetch and show failures, audio start and finish, clicks, and
 * show and hide.
 */
package com.talmeren.sdk.frame.callback;

public interface MergeAdListener {
    void onAvailable(boolean available);

    void onFailedToFetch();

    void onFailedToShow();

    void onAudioStarted();

    void onAudioFinished();

    void onClick();

    void onShow();

    void onHide();
}
