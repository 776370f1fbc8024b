// Stand-in for Play Billing 1.x's PurchasesUpdatedListener, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null unless responseCode is 0. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
