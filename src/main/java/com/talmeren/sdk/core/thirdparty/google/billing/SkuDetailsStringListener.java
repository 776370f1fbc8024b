/*
 * Handles the reply to a SKU details query whose caller wants text rather than objects. It follows
 * the same steps as the object variant: it caches the returned details on the shared helper by
 * type, then reads the requested skus back in order and succeeds only if every one was found. Each
 * found SkuDetails is reported as its toString() text through notifyJsonSuccess, and every failure
 * sends an ErrorInfo with state 0. The setup listener supplies the helper, callback, sku list, sku
 * type and client.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetailsResponseListener;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.HashMap;
import java.util.List;

class SkuDetailsStringListener implements SkuDetailsResponseListener {
    final SkuDetailsStringSetupListener setupListener;

    SkuDetailsStringListener(SkuDetailsStringSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // 0 is the billing success code; any other code sends a "load response fail" error.
        if (responseCode == 0) {
            BlackLog.showLogI("SkuDetailHelper", "SkuInappDetailsList -> load response success");
            // A null or empty list ends in an error with state 0, and the client is ended before
            // the early return.
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skuDetailsList is null");
                setupListener.helper.notifyError(new ErrorInfo(0, "skuDetailsList is null"),
                        setupListener.callback);
                setupListener.client.a();
                return;
            }
            if (skuDetailsList.size() <= 0) {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skuDetailsList.size <= 0");
                setupListener.helper.notifyError(new ErrorInfo(0, "skuDetailsList fail"),
                        setupListener.callback);
                return;
            }
            BlackLog.showLogI("SkuDetailHelper", "skuDetailsList -> size: " + skuDetailsList.size());
            // "subs" selects the subscription cache, and any other type goes to the in-app cache.
            // This cache is shared with the object-returning listener through the same helper.
            if ("subs".equals(setupListener.skuType)) {
                for (SkuDetails details : skuDetailsList) {
                    setupListener.helper.subsDetails.put(details.j(), details);
                }
            } else {
                for (SkuDetails details : skuDetailsList) {
                    setupListener.helper.inappDetails.put(details.j(), details);
                }
            }

            // Collect in request order; stop at the first sku without details
            HashMap<String, String> skuDetails = new HashMap<>();
            if ("subs".equals(setupListener.skuType)) {
                // Lookups by requested sku reach everything cached so far, including entries from
                // earlier queries.
                for (String sku : setupListener.skusList) {
                    SkuDetails skuDetail = setupListener.helper.subsDetails.get(sku);
                    if (skuDetail != null) {
                        // The map value is SkuDetails.toString(), so the string form of SkuDetails
                        // is exactly what notifyJsonSuccess receives.
                        skuDetails.put(sku, skuDetail.toString());
                    } else {
                        // A miss ends collection, so later skus are not looked up; for example,
                        // for [a, b, c] with b absent, the map holds only a.
                        break;
                    }
                }
            } else {
                for (String sku : setupListener.skusList) {
                    SkuDetails skuDetail = setupListener.helper.inappDetails.get(sku);
                    if (skuDetail != null) {
                        skuDetails.put(sku, skuDetail.toString());
                    } else {
                        break;
                    }
                }
            }
            // Success requires the map size to equal the request size; a duplicate sku collapses
            // in the map, so [a, a] fails with sizes 2 and 1.
            if (setupListener.skusList.size() == skuDetails.size()) {
                setupListener.helper.notifyJsonSuccess(skuDetails, setupListener.callback);
            } else {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skusList.size = " +
                        setupListener.skusList.size() + " map.size = " + skuDetails.size());
                setupListener.helper.notifyError(new ErrorInfo(0, "skusList.size != map.size"),
                        setupListener.callback);
            }
        } else {
            BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> load response fail!");
            setupListener.helper.notifyError(new ErrorInfo(0, "load response fail"),
                    setupListener.callback);
        }
        // Reached after both success and failure; the empty-list return above ends the client
        // itself.
        setupListener.client.a();
    }
}
