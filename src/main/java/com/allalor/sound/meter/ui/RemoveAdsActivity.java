package com.allalor.sound.meter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allalor.sound.meter.decibel.R;

import app.ads.BillingManager;

/**
 * Sells the remove-ads item. The BillingManager (queryProducts false: it also asks for the item's
 * details) reports only through its billingReady flag, so the screen checks that flag to show the
 * price, and to start a purchase that was asked for while billing was still connecting.
 */
public class RemoveAdsActivity extends BaseActivity {
    /** How often, and how many times, the billing state is checked (20 s in all). */
    public static final long BILLING_CHECK_MILLIS = 250L;
    public static final int BILLING_CHECK_LIMIT = 80;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable billingCheck = this::checkBilling;
    public int billingChecks;
    /** Set when pay was clicked before billing was ready; the loading dialog shows meanwhile. */
    public boolean payPending;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_remove_ads);
        ButterKnife.bind(this);
        billingManager = new BillingManager(this, this, false);
        handler.post(billingCheck);
    }

    public final void checkBilling() {
        if (isActivityGone() || billingManager == null) {
            return;
        }
        if (!billingManager.billingReady) {
            billingChecks++;
            if (billingChecks < BILLING_CHECK_LIMIT) {
                handler.postDelayed(billingCheck, BILLING_CHECK_MILLIS);
            } else if (payPending) {
                // Billing never answered: give up the waiting purchase (and report it, unless the
                // user already closed the loading dialog).
                payPending = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    showResultDialog(this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
                }
            }
            return;
        }
        bindRemoveAdsPrice(tvPrice);
        if (payPending) {
            payPending = false;
            // A loading dialog closed by the user (back key) cancels the waiting purchase.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                launchPurchase();
            }
        }
    }

    @OnClick(R.id.tv_bt_pay)
    public void btPayClick() {
        if (getSharedPreferences("ads_pref", Context.MODE_PRIVATE).getInt("pref_key_remove_ads", -1) == 1) {
            showInfoDialog(this, R.string.remove_ads_already_bought);
            return;
        }
        if (billingManager == null) {
            billingManager = new BillingManager(this, this, false);
        }
        if (billingManager.billingReady) {
            launchPurchase();
        } else if (!payPending) {
            payPending = true;
            showLoadingDialog();
            billingChecks = 0;
            handler.removeCallbacks(billingCheck);
            handler.post(billingCheck);
        }
    }

    /** The outcome arrives in BillingPurchaseListener; only a flow that cannot start is reported here. */
    public final void launchPurchase() {
        if (!billingManager.launchPurchaseFlow()) {
            showResultDialog(this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(billingCheck);
        super.onDestroy();
    }
}
