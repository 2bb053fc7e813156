// Stand-in for Google Play Billing (not served by any registry here): one owned purchase.
// Only BillingClient's purchase flow or a test's own call makes one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        /**
         * The real class also defines PENDING and UNSPECIFIED_STATE.
         */
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final int purchaseState;
    private final String purchaseToken;

    public Purchase(String productId, int purchaseState, String purchaseToken) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
