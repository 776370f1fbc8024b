/*
 * Listens for purchases-updated callbacks tied to SKU detail loading and only logs the response
 * code under the SkuDetailHelper tag.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.support.annotation.Nullable;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.thirdparty.google.iab.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateLogger implements PurchasesUpdatedListener {
    final SkuDetailHelper helper;

    PurchaseUpdateLogger(SkuDetailHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // The purchases list may be null, but nothing reads it, so no null check is needed.
        BlackLog.showLogE("SkuDetailHelper", "loadSkuDetailsAsync -> onPurchasesUpdated ResponseCode: "
                + responseCode);
    }
}
