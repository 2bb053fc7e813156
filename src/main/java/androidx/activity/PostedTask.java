/*
 * Runs one of several deferred actions, chosen by the kind given to the constructor: releasing
 * billing, finishing an activity, loading an exit banner, or loading a settings banner. The target
 * is cast only inside run, so a mismatched kind and target fails when the task runs, not when it
 * is built.
 */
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
 * One Runnable serves many posted tasks. kind picks the action and target is its target, cast per
 * case, so a kind that does not match its target throws ClassCastException.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
            case 8:
            default:
                // Kinds 3 and 8 and every unlisted value land here. Nothing happens unless a
                // BillingManager exists and its queryProducts flag is set. The client is then
                // disconnected and cleared only if it reports ready, but the manager is detached
                // from the activity either way.
                BaseIapActivity baseIapActivity = (BaseIapActivity) target;
                BillingManager billingManager = baseIapActivity.billingManager;
                if (billingManager != null && billingManager.queryProducts) {
                    BillingClient billingClient = billingManager.billingClient;
                    if (billingClient != null && billingClient.isReady()) {
                        billingManager.billingClient.endConnection();
                        billingManager.billingClient = null;
                    }
                    baseIapActivity.billingManager = null;
                    return;
                }
                return;
            case 11:
                ((BaseActivity) target).finish();
                return;
            case 12:
                AdsInitListener.loadExitBannerAds((AdsInitListener) target);
                return;
            case 13:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // The banner loads only when all three checks pass. A failure is logged and
                // recorded with Crashlytics but not rethrown, so run still returns normally.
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
