/*
 * Wraps one SkuDetails value, set through a Builder whose build call copies the builder's current
 * value into a new holder.
 */
package com.talmeren.sdk.core.thirdparty.google.iab.api;

public class SkuDetailsHolder {
    private SkuDetails skuDetails;

    public static SkuDetailsHolder.Builder builder() {
        return new SkuDetailsHolder.Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public SkuDetailsHolder build() {
            SkuDetailsHolder holder = new SkuDetailsHolder();
            // Each build makes a new holder, so later setter calls on the same builder do not
            // change holders already built.
            holder.skuDetails = skuDetails;
            return holder;
        }

        public SkuDetailsHolder.Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }
    }
}
