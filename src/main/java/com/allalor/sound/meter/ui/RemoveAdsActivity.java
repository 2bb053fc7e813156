package com.allalor.sound.meter.ui;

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
 * price. The purchase's outcome arrives in BillingPurchaseListener.
 */
public class RemoveAdsActivity extends BaseActivity {

    @BindView(R.id.tv_price)
    TextView tvPrice;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable priceCheck = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone() || billingManager == null) {
                return;
            }
            if (billingManager.billingReady) {
                bindRemoveAdsPrice(tvPrice);
            } else {
                // Polls every 250 ms with no attempt limit. It stops once billing is ready, the
                // activity is gone, the manager is null, or onDestroy removes it.
                handler.postDelayed(this, 250L);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_remove_ads);
        ButterKnife.bind(this);
        // With queryProducts false, PostedTask's billing teardown skips this manager.
        billingManager = new BillingManager(this, this, false);
        handler.post(priceCheck);
    }

    @OnClick(R.id.tv_bt_pay)
    public void btPayClick() {
        // A flow that cannot start (billing not ready, or the store does not know the item) fails here.
        if (billingManager == null || !billingManager.launchPurchaseFlow()) {
            showResultDialog(this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
        }
    }

    @Override
    public void onDestroy() {
        // Pending checks are removed before super.onDestroy so none runs after destruction.
        handler.removeCallbacks(priceCheck);
        super.onDestroy();
    }
}
