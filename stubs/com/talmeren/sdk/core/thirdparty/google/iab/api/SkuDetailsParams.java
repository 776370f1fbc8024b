// Stand-in for Play Billing 1.x's SkuDetailsParams, repackaged in this SDK (billing stand-in; see BillingClient).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import java.util.List;

/**
 * The product ids and type of one querySkuDetailsAsync call. c() is the builder factory (the
 * callers' shrunk spelling of newBuilder).
 */
public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static SkuDetailsParams.Builder c() {
        return new SkuDetailsParams.Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String skuType) {
            params.type = skuType;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
