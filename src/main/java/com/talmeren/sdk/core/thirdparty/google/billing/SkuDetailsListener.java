/*
 * Receives the asynchronous SKU details answer requested by RefillOrderHelper.querySkuDetails and
 * stores each entry in that helper's skuDetailsCache, keyed by the value of j(). A response code
 * other than 0, or a null or empty list, leaves the cache unchanged. The cache is created on the
 * first non-empty success.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {

    final RefillOrderHelper refillOrderHelper;

    SkuDetailsListener(RefillOrderHelper refillOrderHelper) {
        this.refillOrderHelper = refillOrderHelper;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (responseCode == 0) {
            BlackLog.showLogI("IabRefillOrderHelper", "SkuInappDetailsList -> load response success");
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                BlackLog.showLogE("IabRefillOrderHelper", "SkuInappDetailsList -> skuDetailsList == null || skuDetailsList.size() <= 0");
                return;
            }

            BlackLog.showLogI("IabRefillOrderHelper", "skuDetailsList -> size: " + skuDetailsList.size());
            String productId;
            if (refillOrderHelper.skuDetailsCache == null) {
                refillOrderHelper.skuDetailsCache = new HashMap<>();
            }
            // Entries are merged rather than cleared, so products from earlier responses stay
            // cached while an id seen again is replaced by the newest entry.
            for (SkuDetails skuDetails : skuDetailsList) {
                // Null items in the list are skipped without stopping the loop.
                if (skuDetails == null) {
                    continue;
                }
                productId = skuDetails.j();
                if (refillOrderHelper.skuDetailsCache.containsKey(productId)) {
                    refillOrderHelper.skuDetailsCache.remove(productId);
                }
                refillOrderHelper.skuDetailsCache.put(productId, skuDetails);
            }
        } else {
            BlackLog.showLogE("IabRefillOrderHelper", "SkuInappDetailsList -> load response fail!");
        }
    }
}
