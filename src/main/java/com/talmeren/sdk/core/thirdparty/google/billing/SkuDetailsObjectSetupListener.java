/*
 * Connection callback for sku-detail queries whose results are delivered as objects.
 * SkuDetailHelper builds it with the sku list, sku type, client and caller callback. When setup
 * reports code 0, it sends one querySkuDetailsAsync on that same client and passes itself to
 * SkuDetailsObjectListener, which reads these fields to deliver the result. On any other code it
 * sends a connection error through the helper and never queries.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClientStateListener;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetailsParams;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.List;

/**
 * Billing connection listener for the object path. After a successful setup it queries sku details
 * and passes them to SkuDetailsObjectListener.
 */
class SkuDetailsObjectSetupListener implements BillingClientStateListener {
    /**
     * The fields are package-private and final, so the response listener built with this object
     * can read the helper, skus, type and callback of this one request.
     */
    final SkuDetailHelper helper;
    final List<String> skusList;
    final String skuType;
    final BillingClient client;
    final ISDK.Callback callback;

    SkuDetailsObjectSetupListener(SkuDetailHelper helper, List<String> skusList,
                                  String skuType,
                                  BillingClient client,
                                  ISDK.Callback callback) {
        this.helper = helper;
        this.skusList = skusList;
        this.skuType = skuType;
        this.client = client;
        this.callback = callback;
    }

    /**
     * A disconnect is only logged; the caller's callback is not called from here.
     */
    @Override
    public void onBillingServiceDisconnected() {
        BlackLog.showLogD("SkuDetailHelper", "startConnection -> onBillingServiceDisconnected ");
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        // Setup code 0 is success. Anything else reports "connection fail" with state 0 and skips
        // the query.
        if (billingResponseCode == 0) {
            BlackLog.showLogD("SkuDetailHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
            // A null or empty skuType queries "inapp", matching how the response listener files
            // non-"subs" details.
            SkuDetailsParams params = SkuDetailsParams.c().setSkusList(skusList)
                    .setType(TextUtils.isEmpty(skuType) ? "inapp" : skuType).build();
            client.querySkuDetailsAsync(params, new SkuDetailsObjectListener(this));
        } else {
            BlackLog.showLogE("SkuDetailHelper", "startConnection -> onBillingSetupFinished billingResponseCode: " + billingResponseCode);
            // The error carries state 0 and no billing code; the failing code appears only in the
            // log line above.
            helper.notifyError(new ErrorInfo(0, "connection fail"), callback);
        }
    }
}
