package androidx.activity;

import ads.consent.AdHelper;
import app.ads.BaseIapActivity;
import app.ads.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.allalor.sound.meter.ui.AdsInitListener;
import com.allalor.sound.meter.ui.BaseActivity;
import com.allalor.sound.meter.ui.SettingsActivity;
import utils.AppUtils;

/**
 * One Runnable serves many posted tasks. c picks the action and d is its target, cast per case, so
 * a kind that does not match its target throws ClassCastException.
 */
public final class d_2 implements Runnable {
    public final int c;
    public final Object d;

    public d_2(Object target, int kind) {
        this.c = kind;
        this.d = target;
    }

    @Override
    public final void run() {
        int kind = this.c;
        switch (kind) {
            case 3:
            case 8:
            // Kinds 3 and 8 and every unknown kind land here, so a stray kind reaches this
            // BaseIapActivity cast.
            default:
                BaseIapActivity baseIapActivity = (BaseIapActivity) this.d;
                BillingManager billingManager = baseIapActivity.billingManager;
                // Teardown happens only when queryProducts is set. Otherwise the manager stays
                // attached.
                if (billingManager != null && billingManager.queryProducts && billingManager != null) {
                    BillingClient billingClient = billingManager.billingClient;
                    // A client that is not ready is left in the field, but the manager is detached
                    // below either way.
                    if (billingClient != null && billingClient.isReady()) {
                        billingManager.billingClient.endConnection();
                        billingManager.billingClient = null;
                    }
                    baseIapActivity.billingManager = null;
                    return;
                }
                return;
            case 11:
                BaseActivity baseActivity = ((BaseActivity) this.d);
                int placeholder = BaseActivity.INITIAL_STATE;
                baseActivity.finish();
                return;
            case 12:
                AdsInitListener.loadExitBannerAds((AdsInitListener) this.d);
                return;
            case 13:
                SettingsActivity settingsActivity = (SettingsActivity) this.d;
                int flags = SettingsActivity.defaultFlags;
                // The banner loads only for a live activity where ads are allowed and ready. Load
                // failures are logged and sent to Crashlytics, never rethrown.
                if (!settingsActivity.isActivityGone() && AdHelper.shouldShowAds(settingsActivity) && AppUtils.isReadyForAds(settingsActivity)) {
                    try {
                        settingsActivity.loadAdBanner();
                        return;
                    } catch (Exception e2) {
                        AppUtils.logError("load banner setting ads fail", e2);
                        FirebaseCrashlytics.getInstance().recordException(e2);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
