/*
 * Handles the reply to a SKU details query whose caller wants SkuDetails objects. All state comes
 * from the setup listener: its helper holds the shared subs and in-app caches and the notify
 * methods, and it also carries the callback, the requested sku list, the sku type and the client.
 * On success, the returned details are merged into the cache for the type, and the requested skus
 * are read back from that cache. They are reported only if every one was found; otherwise, an
 * error with state 0 goes to the callback. a() is then called on the client.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetailsResponseListener;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.HashMap;
import java.util.List;

class SkuDetailsObjectListener implements SkuDetailsResponseListener {
    final SkuDetailsObjectSetupListener setupListener;

    SkuDetailsObjectListener(SkuDetailsObjectSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // 0 is the billing success code; any other code sends a "load response fail" error.
        if (responseCode == 0) {
            BlackLog.showLogI("SkuDetailHelper", "SkuInappDetailsList -> load response success");
            // A null or empty list reports an error, ends the client and returns early.
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skuDetailsList is null");
                setupListener.helper.notifyError(new ErrorInfo(0, "skuDetailsList is null"), setupListener.callback);
                setupListener.client.a();
                return;
            }
            if (skuDetailsList.size() <= 0) {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skuDetailsList.size <= 0");
                setupListener.helper.notifyError(new ErrorInfo(0, "skuDetailsList fail"), setupListener.callback);
                return;
            }
            BlackLog.showLogI("SkuDetailHelper", "skuDetailsList -> size: " + skuDetailsList.size());

            // "subs" selects the subscription cache, and any other type, including null, goes to
            // the in-app cache. Entries are keyed by j() and persist on the helper across queries.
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
            HashMap<String, SkuDetails> skuDetails = new HashMap<>();

            if ("subs".equals(setupListener.skuType)) {
                // Lookups use the requested sku strings against the whole cache, so details cached
                // by an earlier query of the same type can fill in skus missing from this reply.
                for (String sku : setupListener.skusList) {
                    SkuDetails skuDetail = setupListener.helper.subsDetails.get(sku);
                    if (skuDetail != null) {
                        skuDetails.put(sku, skuDetail);
                    } else {
                        // Stopping at the first miss also drops the skus after it; for example,
                        // for [a, b, c] with b uncached, only a is collected, the sizes differ,
                        // and an error is sent.
                        break;
                    }
                }
            } else {
                for (String sku : setupListener.skusList) {
                    SkuDetails skuDetail = setupListener.helper.inappDetails.get(sku);
                    if (skuDetail != null) {
                        skuDetails.put(sku, skuDetail);
                    } else {
                        break;
                    }
                }
            }

            // Sizes are compared, not contents, so a request with duplicates fails: [a, a] yields
            // a map of size 1 against a list of size 2.
            if (setupListener.skusList.size() == skuDetails.size()) {
                setupListener.helper.notifySkuDetailsSuccess(skuDetails, setupListener.callback);
            }  else {
                BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> skusList.size = " + setupListener.skusList.size() + " map.size = " + skuDetails.size());
                // All failures in this listener carry state 0 and differ only in their message
                // text.
                setupListener.helper.notifyError(new ErrorInfo(0, "skusList.size != map.size"), setupListener.callback);
            }
        } else {
            BlackLog.showLogE("SkuDetailHelper", "SkuInappDetailsList -> load response fail!");
            setupListener.helper.notifyError(new ErrorInfo(0, "load response fail"), setupListener.callback);
        }
        // Runs after both success and failure; the early empty-list return ends the client itself.
        setupListener.client.a();
    }
}
