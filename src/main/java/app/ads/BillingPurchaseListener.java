/*
 * Handles purchase updates from the billing client. It acknowledges each completed purchase and
 * reports the outcome to the host activity through a result dialog. A remove-ads purchase is
 * recorded through AppUtils, and its dialog finishes the activity when dismissed. Cancellation and
 * any other outcome show dialogs that keep the activity open. A disconnected service triggers a
 * new connection, which runs the queries again if setup succeeds.
 */
package app.ads;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;

import java.util.List;

public final class BillingPurchaseListener
        implements PurchasesUpdatedListener{

    public final BillingManager manager;

    public BillingPurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
                                        List list) {

        BillingManager manager = this.manager;
        int responseCode = billingResult.getResponseCode();
        // Set only when a completed purchase lists the remove-ads product; other completed
        // purchases are still acknowledged.
        boolean purchased = false;
        if (responseCode == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                int purchaseState = purchase.getPurchaseState();

                // Pending or unspecified purchases are skipped, so they are neither acknowledged
                // nor counted.
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (purchase.getProducts().contains(BillingManager.REMOVE_ADS_ITEM)) {
                        purchased = true;
                    }
                    //acknowledge the purchase
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // BillingConnectionListener only logs the acknowledgement result.
                    manager.billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                            new BillingConnectionListener(manager));
                }
            }

        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(manager.logTag, "user cancelled");

        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            Log.d(manager.logTag, "service disconnected");
            // Reconnects with a fresh listener, whose setup callback queries purchases again.
            manager.billingClient.startConnection(new BillingConnectionListener(manager));
        }

        IapHost host = manager.callback;
        if (host != null) {
            // Requires the host to be a BaseIapActivity; any other IapHost implementation throws
            // here.
            BaseIapActivity activity = (BaseIapActivity) host;
            // Example: an OK response whose list holds only other products leaves purchased false
            // and falls through to the failure dialog, and a disconnect does the same.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchased) {
                AppUtils.setRemoveAds(activity, 1);
                activity.showResultDialog(activity, R.string.iap_alert_title_success, R.string.iap_view_or_pay_success, true);
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                activity.showResultDialog(activity, R.string.iap_alert_title_user_cancel, R.string.iap_result_user_cancel_des, false);
            } else {
                activity.showResultDialog(activity, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
            }
        }
    }
}
