/*
 * Receives the billing client's connection events and acknowledgement results for one
 * BillingManager. Once setup succeeds, it queries existing in-app purchases. When the manager's
 * queryProducts flag is false, it also requests the remove-ads product details. Both queries
 * answer to a BillingQueryListener. billingReady is set here directly when setup fails or the
 * service disconnects; the query listener sets it when the product details arrive.
 */
package app.ads;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public final class BillingConnectionListener
        implements BillingClientStateListener, AcknowledgePurchaseResponseListener {

    public final BillingManager manager;

    public BillingConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Only logs. BillingPurchaseListener passes this class as the callback for
     * acknowledgePurchase.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        Log.d("purchase", "Purchase Acknowledged");
    }

    @Override
    public final void onBillingServiceDisconnected() {
        BillingManager manager = this.manager;
        Log.d(manager.logTag, "onBillingServiceDisconnected: ");
        // Ends the waiting state on disconnect; no reconnect is started from here.
        manager.billingReady = true;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        BillingManager manager = this.manager;
        int responseCode = billingResult.getResponseCode();
        String msg2 = "onBillingSetupFinished: " + responseCode;
        Log.d(manager.logTag, msg2);

        // Only a successful setup issues queries; any other response code just ends the waiting
        // state.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            // Looks up existing one-time purchases, so an earlier remove-ads purchase is picked up
            // after each successful setup.
            manager.billingClient.queryPurchasesAsync(params,
                    new BillingQueryListener(manager));

            // Product details are requested only when queryProducts is false. The result fills
            // productDetailsMap, keyed by product id.
            if (!manager.queryProducts) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(BillingManager.REMOVE_ADS_ITEM)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                productList.add(product);
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                manager.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        new BillingQueryListener(manager));
            }

        } else {
            manager.billingReady = true;
        }
    }
}
