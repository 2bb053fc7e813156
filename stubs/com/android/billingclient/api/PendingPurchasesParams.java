// Stand-in for Google Play Billing (not served by any registry here): the client's support for
// pending purchases, which BillingClient.Builder requires.
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    public static final class Builder {
        private boolean oneTimeProducts;

        public Builder enableOneTimeProducts() {
            this.oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            if (!oneTimeProducts) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be enabled.");
            }
            return new PendingPurchasesParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
