// Stand-in for Play Billing 1.x's BillingFlowParams, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

/**
 * The product and type of one launchBillingFlow call.
 */
public class BillingFlowParams {
    String sku;
    String type;

    public static BillingFlowParams.Builder newBuilder() {
        return new BillingFlowParams.Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            params.type = skuType;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
