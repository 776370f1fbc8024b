/*
 * Connection callback for the refill billing client. When setup reports code 0 it starts the
 * unconsumed-purchase query on the stored helper, with the stored context; any other code is only
 * logged. Both fields are set once in the constructor and only read in onBillingSetupFinished.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClientStateListener;

/**
 * BillingClient use this listener to notify when the setup process is complete.
 */
class RefillBillingSetupListener implements BillingClientStateListener {
    /**
     * Helper whose queryUnconsumedPurchases runs when setup succeeds; being final, it is the same
     * object for every callback this listener receives.
     */
    final RefillOrderHelper refillOrderHelper;
    final Context context;

    RefillBillingSetupListener(RefillOrderHelper refillOrderHelper, Context context) {
        this.refillOrderHelper = refillOrderHelper;
        this.context = context;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing reconnects here. A later resubmitOrder call decides whether to build a new
        // client.
        BlackLog.showLogD("IabRefillOrderHelper", "startConnection -> onBillingServiceDisconnected ");
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        // response code 0: the billing client is ready, so query purchases
        if (billingResponseCode == 0) {
            // Success is logged at debug level and failure at error level, so the code value shows
            // in the log either way.
            BlackLog.showLogD("IabRefillOrderHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
            // The context is the one given to resubmitOrder, and it is used for the db and pending
            // sends.
            refillOrderHelper.queryUnconsumedPurchases(context);
        } else {
            // Any non-zero code only logs, so no purchases are queried and no pending orders are
            // sent for this attempt.
            BlackLog.showLogE("IabRefillOrderHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
        }
    }
}
