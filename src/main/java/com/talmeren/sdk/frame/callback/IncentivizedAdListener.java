/*
 * Reports whether an incentivized ad was completed or left incomplete.
 */
package com.talmeren.sdk.frame.callback;

public interface IncentivizedAdListener {
    void onComplete();

    void onIncomplete();
}
