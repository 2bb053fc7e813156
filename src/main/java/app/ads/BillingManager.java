/*
 * Owns the Play Billing client and the state the listeners share: product details by id, the
 * billingReady flag and the IapHost to report to. The constructor builds the client with pending
 * one-time purchases enabled and registers BillingPurchaseListener for purchase updates. It then
 * starts the connection, and the connection listener runs the queries. launchPurchaseFlow needs a
 * ready client and loaded remove-ads details. The context must be an Activity because it is cast
 * when the flow starts.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BillingManager {

    /**
     * The single product id, used for queries, for lookup in productDetailsMap and for purchase
     * matching.
     */
    public static final String REMOVE_ADS_ITEM = "item_remove_ads";
    /**
     * Not final because BaseIapActivity.onDestroy sets it to null after ending the connection.
     */
    public BillingClient billingClient;
    /**
     * Raw map from product id string to ProductDetails. BillingQueryListener fills it and readers
     * cast the values.
     */
    public final HashMap productDetailsMap;
    /**
     * False while the connection is being set up; the connection and query listeners set it to
     * true.
     */
    public boolean billingReady;
    public final String logTag = BillingManager.class.getSimpleName();
    public final Context context;
    public final IapHost callback;
    /**
     * When true, the connection listener skips the product details query.
     */
    public final boolean queryProducts;

    public BillingManager(Context context,
                             IapHost callback, boolean queryProducts) {

        this.context = context;
        this.callback = callback;
        this.queryProducts = queryProducts;
        List<String> products = new ArrayList<>();
        products.add(REMOVE_ADS_ITEM);

        this.productDetailsMap = new HashMap<>();
        BillingClient billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(new BillingPurchaseListener(this)).build();
        this.billingClient = billingClient;

        // If the client is not connected yet, readiness stays false until a listener callback sets
        // it.
        if (!billingClient.isReady()) {
            Log.d(this.logTag, "BillingClient: Start connection...");
            this.billingReady = false;
            this.billingClient.startConnection(new BillingConnectionListener(this));
        } else {
            this.billingReady = true;
        }
    }

    /**
     * Returns true only when the client is ready, the remove-ads details are cached and the flow
     * launch answers OK. Each failure logs and returns false. The purchase outcome itself arrives
     * later in BillingPurchaseListener.
     */
    public final boolean launchPurchaseFlow() {
        if (this.billingClient.isReady()) {
            String tag = logTag;
            String productId = REMOVE_ADS_ITEM;
            ProductDetails productDetails = (ProductDetails) this.productDetailsMap.get(productId);
            if (productDetails == null) {
                String msg = "launchBillingFLow: no product id: " + productId;
                Log.d(tag, msg);
                return false;
            }
            List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();

            BillingFlowParams.ProductDetailsParams active = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();

            productDetailsParams.add(active);

            // Build the billing params
            BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParams)
                    .build();

            // Casting context requires that the manager was created with an Activity; any other
            // Context type throws ClassCastException here.
            BillingResult responseCode = this.billingClient
                    .launchBillingFlow((Activity) context, billingParams);
            if ((responseCode != null) && (responseCode.getResponseCode() ==
                    BillingClient.BillingResponseCode.OK)) {
                return true;
            } else {
                Log.d(tag, "launchBillingFLow: start flow fail: " + productId);
                return false;
            }
        } else {
            Log.d(logTag, "launchBillingFLow: billing client not ready");
            return false;

        }
    }
}
