// Stand-in for Play Billing 1.x's SkuDetails, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one product, read from Play's JSON ("productId", "type", "price", ...).
 * toString() is the original JSON unchanged: it is what getProducts hands to the game per product
 * (SkuDetailHelper.getSkuDetailsJson), so the game gets bare JSON, not a prefixed text.
 */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    /** The product id. */
    public String j() {
        return json.optString("productId");
    }

    /** "inapp" when the JSON names no type. */
    String getType() {
        // Package-private here, public in Play Billing, which gives "" rather than "inapp" when
        // the type is missing.
        return json.optString("type", "inapp");
    }

    /** The formatted price, e.g. "$0.99". */
    public String getPrice() {
        return json.optString("price");
    }

    @Override
    public String toString() {
        return originalJson;
    }
}
