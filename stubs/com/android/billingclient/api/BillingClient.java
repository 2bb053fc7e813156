// Stand-in for Google Play Billing (not served by any registry here): the billing client.
// There is no store behind it. It connects at once and answers as for a user who has bought
// nothing: no purchases, no products, and a purchase flow that cannot start. Only a test's own
// call changes that, through the static test hooks below. Answers arrive on the main looper,
// as the real library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** Test hook: the purchases the store reports as owned. */
    public static final List<Purchase> testPurchases = new ArrayList<>();
    /** Test hook: the products the store offers. */
    public static final List<ProductDetails> testProducts = new ArrayList<>();
    /**
     * Test hook: how a purchase flow ends, delivered to the PurchasesUpdatedListener. With OK the
     * flow's products are bought (added to testPurchases). Null: there is no store to buy from,
     * so the flow cannot start.
     */
    public static BillingResult testFlowResult;

    private static int tokenCount;

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchases;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchases = params;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchases == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds on the next main-looper turn. Unlike the real client, which binds to
     * the Play Store service, this stub never reports a failed setup and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The params are ignored, so every test purchase comes back whatever product type was asked
     * for; the real library returns only purchases of that type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = connectionResult();
        final List<Purchase> owned = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            owned.addAll(testPurchases);
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result, owned);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        final BillingResult result = connectionResult();
        final List<ProductDetails> found = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (ProductDetails details : testProducts) {
                if (params.asks(details.getProductId(), details.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result, found);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown, unlike the real library; the flow
     * ends on the next main-looper turn with testFlowResult.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.products.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final BillingResult outcome = testFlowResult;
        if (outcome == null) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        List<Purchase> bought = null;
        if (outcome.getResponseCode() == BillingResponseCode.OK) {
            bought = new ArrayList<>();
            for (ProductDetails details : params.products) {
                tokenCount++;
                Purchase purchase = new Purchase(details.getProductId(), Purchase.PurchaseState.PURCHASED,
                        "token-" + details.getProductId() + "-" + tokenCount);
                bought.add(purchase);
                testPurchases.add(purchase);
            }
        }
        final List<Purchase> delivered = bought;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(outcome, delivered);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The params are ignored and nothing is marked acknowledged, unlike the real call to the
     * store; only the connection state decides the result.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = connectionResult();
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private BillingResult connectionResult() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
