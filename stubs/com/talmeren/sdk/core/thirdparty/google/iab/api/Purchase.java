// Stand-in for Play Billing 1.x's Purchase, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One purchase, read from Play's purchase JSON ("orderId", "productId", "purchaseToken",
 * "developerPayload", "autoRenewing"). The original JSON and the signature are kept verbatim.
 * The callers use both readable and shrunk names: a() = developer payload (the platform order id
 * given to launchBillingFlow), b() = Google's order id, c() = original JSON, f() = purchase token,
 * g() = signature, h() = product id. A missing field reads as "".
 */
public class Purchase {
    /**
     * No equals or hashCode is defined, so purchases compare by identity here, where Play
     * Billing's Purchase is equal when the original JSON and signature match; the same JSON added
     * twice stays two owned entries.
     */
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String b() {
        return getOrderId();
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String a() {
        return getDeveloperPayload();
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getProductId() {
        return getSku();
    }

    public String h() {
        return getSku();
    }

    public String getPurchaseToken() {
        // Reads only "purchaseToken", where Play Billing first tries "token".
        return json.optString("purchaseToken");
    }

    public String f() {
        return getPurchaseToken();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String c() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String g() {
        return signature;
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }

    /**
     * Answer of queryPurchases: a response code and, when it is 0, the owned purchases.
     */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
