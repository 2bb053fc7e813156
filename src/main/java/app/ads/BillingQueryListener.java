/*
 * Handles the two queries started after connection. Product details fill the manager's map and
 * mark billing ready. The purchases result restores the remove-ads state for the host activity.
 * When an owned remove-ads purchase is found, it is recorded through AppUtils. When no value is
 * stored yet under the ads preference key, a zero is recorded. After a successful purchases query
 * with a host present, a task is posted to the main looper.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import utils.AppUtils;

import java.util.List;

public final class BillingQueryListener
        implements PurchasesResponseListener, ProductDetailsResponseListener {

    public final BillingManager manager;

    public BillingQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List list) {
        BillingManager manager = this.manager;
        int responseCode = result.getResponseCode();
        // Details are stored by product id, so a repeat query replaces earlier entries.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (ProductDetails product : (List<ProductDetails>) list) {
                String productId = product.getProductId();
                manager.productDetailsMap.put(productId, product);
            }
        }

        // Set even on error, so readiness means the query has finished, not that details exist.
        manager.billingReady = true;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List list) {
        BillingManager manager = this.manager;
        int responseCode = result.getResponseCode();
        String msg = "queryPurchasesAsync: " + responseCode;
        Log.d(manager.logTag, msg);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            IapHost host = manager.callback;
            if (host != null) {
                // Requires the host to be a BaseIapActivity.
                BaseIapActivity activity = (BaseIapActivity) host;

                if (list != null) {
                    // Stops at the first owned remove-ads purchase; pending purchases do not
                    // count.
                    for (Purchase purchase : (List<Purchase>) list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && purchase.getProducts().contains(BillingManager.REMOVE_ADS_ITEM)) {
                            AppUtils.setRemoveAds(activity, 1);
                            break;
                        }
                    }

                    SharedPreferences sharedPref = activity.getSharedPreferences("ads_pref", Context.MODE_PRIVATE);
                    // -1 is the default, meaning nothing is stored yet; this branch does not
                    // overwrite a stored value.
                    int enable_ads = sharedPref.getInt("pref_key_remove_ads", -1);
                    if (enable_ads == -1) {
                        AppUtils.setRemoveAds(activity, 0);
                    }
                }

                // Runs the task on the main looper after the purchase state has been recorded.
                new Handler(Looper.getMainLooper()).post(new androidx.activity.PostedTask(activity, 14));
            }
        }
    }
}
