/*
 * Purchase-update listener handed to the refill billing client when that client is built. Its
 * callback body is empty, so every responseCode and purchase list, null included, is dropped with
 * no logging and no call back into the helper.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.support.annotation.Nullable;

import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.thirdparty.google.iab.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Ignores purchase updates; only needed to build the billing client.
 */
class RefillPurchaseUpdateListener implements PurchasesUpdatedListener {
    final RefillOrderHelper refillOrderHelper;

    RefillPurchaseUpdateListener(RefillOrderHelper refillOrderHelper) {
        this.refillOrderHelper = refillOrderHelper;
    }

    /**
     * Purchases reported here are not recorded. Refill only sees purchases through
     * queryUnconsumedPurchases on a later resubmitOrder.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
    }
}
