// Stand-in for Play Billing 1.x's ConsumeResponseListener, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
