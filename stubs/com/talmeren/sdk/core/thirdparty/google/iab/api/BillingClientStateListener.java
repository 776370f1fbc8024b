// Stand-in for Play Billing 1.x's BillingClientStateListener, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
