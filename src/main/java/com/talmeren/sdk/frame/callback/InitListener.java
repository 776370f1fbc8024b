/*
 * Reports through a single boolean whether initialization left the service available.
 */
package com.talmeren.sdk.frame.callback;

public interface InitListener {
    void onAvailable(boolean available);
}
