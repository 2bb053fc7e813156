/*
 * Base activity for in-app purchase screens. It holds the BillingManager that the billing
 * listeners reach through the IapHost cast, and it builds the info, result and loading dialogs
 * from the dlg_iap_info and dlg_iap_processing layouts. Billing listeners call showResultDialog
 * after a purchase update. bindRemoveAdsPrice reads the product details that the query listener
 * stores in the manager's map, so it can show a price only after that query has answered.
 * onDestroy ends the billing connection and drops the manager, so later calls here must not rely
 * on billingManager.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.allalor.sound.meter.decibel.R;

public abstract class BaseIapActivity extends AppCompatActivity
        implements IapHost {

    /**
     * Must be assigned before bindRemoveAdsPrice is called, because that method reads it without a
     * null check; onDestroy sets it back to null.
     */
    public BillingManager billingManager;
    /**
     * Non-null only while the loading dialog exists: showLoadingDialog assigns it and
     * DialogClearListener clears it on dismiss.
     */
    public AlertDialog loadingDialog;

    /**
     * Static so it works with any context. The title view is hidden, leaving only the message and
     * the close control, and tapping outside does not close the dialog.
     */
    public static void showInfoDialog(Context context, @StringRes int content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //dialog view
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_iap_info, null);
        builder.setView(dialogView);
        //text view
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        tv_msg.setText(content);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.tv_close)
                .setOnClickListener(new DialogDismissListener(dialog,1));
        dialog.show();
    }

    /**
     * True once the activity is finishing or destroyed; showResultDialog checks it before building
     * a dialog.
     */
    public final boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Shows the localized one-time price of the remove-ads item. The view is hidden when the
     * details are not loaded yet, have no one-time offer, or give an empty formatted price.
     */
    public final void bindRemoveAdsPrice(TextView priceView) {
        ProductDetails itemRemoveAds = (ProductDetails) billingManager.productDetailsMap.get(BillingManager.REMOVE_ADS_ITEM);

        String price = null;
        if (itemRemoveAds != null) {
            ProductDetails.OneTimePurchaseOfferDetails offer = itemRemoveAds.getOneTimePurchaseOfferDetails();
            if (offer != null) {
                price = offer.getFormattedPrice();
            }
        }

        if (price != null && !price.isEmpty()) {
            priceView.setText(price);
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }
    }

    public final void showResultDialog(Context context, @StringRes int title, @StringRes int msg,
                                 boolean finishOnDismiss) {
        String msgText = getString(msg);
        // Billing callbacks can arrive after the user has left the screen, and a dialog built then
        // would attach to a finishing window.
        if (isActivityGone()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //dialog view
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_iap_info, null);
        builder.setView(dialogView);
        //text view
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        tv_msg.setText(msgText);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // When finishOnDismiss is true, closing the dialog by any means also finishes the
        // activity; the successful purchase path passes true.
        dialog.setOnDismissListener(new FinishOnDismissListener(this, finishOnDismiss));

        dialogView.findViewById(R.id.tv_close)
                .setOnClickListener(new DialogDismissListener(dialog,0));
        dialog.show();
    }

    public final void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //dialog view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_iap_processing, null);
        builder.setView(dialogView);
        //text view
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.iap_init_dialog_loading);

        // Kept in a field so other code can dismiss it; the dismiss listener resets the field to
        // null.
        this.loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new DialogClearListener(this));
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        // Only a ready client is disconnected and cleared; the manager reference is dropped in
        // either case before the framework teardown runs.
        if (billingManager != null) {
            if (billingManager.billingClient != null && billingManager.billingClient.isReady()) {
                billingManager.billingClient.endConnection();
                billingManager.billingClient = null;
            }
            billingManager = null;
        }
        super.onDestroy();
    }

}
