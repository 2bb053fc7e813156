package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.appcompat.widget.k_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.m_2;

import ads.consent.AdHelper;
import app.ads.BaseIapActivity;
import app.ads.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.allalor.sound.meter.ui.AdsInitListener;
import com.allalor.sound.meter.ui.BaseActivity;
import com.allalor.sound.meter.ui.SettingsActivity;
import compat.ActivityHelper;
import compat.RecreateCallbacks;
import compat.RecreateHelper;
import runtime.AppUtils;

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
            case 0:
                ((ComponentActivity) this.d).invalidateMenu();
                return;
            case 1:
                n_2 owner = (n_2) this.d;
                // Runs the pending runnable at most once by clearing owner.d afterward. If r
                // throws, the field stays set.
                Runnable r = owner.d;
                if (r != null) {
                    r.run();
                    owner.d = null;
                    return;
                }
                return;
            case 2:
                p_2.a((p_2) this.d);
                return;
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
            case 4:
                Activity activity = (Activity) this.d;
                int flag = ActivityHelper.initFlag;
                // A finishing activity is not recreated.
                if (activity.isFinishing()) {
                    return;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 28) {
                    Class threadClass = RecreateHelper.threadClass;
                    activity.recreate();
                } else {
                    Class threadClass = RecreateHelper.threadClass;
                    // API 26 and 27 relaunch through the activity thread
                    boolean relaunch = sdkInt == 26 || sdkInt == 27;
                    // Levels 26 and 27 need relaunchMethod, and all levels below 28 need at least
                    // one hook method. Otherwise the activity is recreated plainly.
                    if ((!relaunch || RecreateHelper.relaunchMethod != null)
                            && (RecreateHelper.hookMethod != null || RecreateHelper.legacyHookMethod != null)) {
                        // Any reflection failure is swallowed and falls through to the plain
                        // recreate at the end.
                        try {
                            Object token = RecreateHelper.tokenField.get(activity);
                            // If token or thread is null, control also falls through to the plain
                            // recreate.
                            if (token != null) {
                                Object thread = RecreateHelper.threadField.get(activity);
                                if (thread != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                    // The callbacks are registered before the relaunch, and the
                                    // finally block posts the second k_2 task even when the
                                    // relaunch throws.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    RecreateHelper.mainHandler.post(new k_2(callbacks, token, 2));
                                    try {
                                        if (relaunch) {
                                            // The nine arguments are passed by position. Their
                                            // count and order must match the reflected method, or
                                            // invoke throws.
                                            RecreateHelper.relaunchMethod.invoke(thread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        RecreateHelper.mainHandler.post(new k_2(application, callbacks, 3));
                                    }
                                    // Returning here skips the fallback recreate.
                                    return;
                                }
                            }
                        } catch (Throwable unused) {
                        }
                    }
                    // the relaunch path is unavailable or failed, so recreate directly
                    activity.recreate();
                }
                return;
            case 5:
                i0_2 lifecycleOwner = (i0_2) this.d;
                i0_2 instance = i0_2.s;
                AppUtils.checkParameter(lifecycleOwner, "this$0");
                // ON_PAUSE is sent only when field d is 0. ON_STOP needs c at 0 and f set, and the
                // pause branch sets f.
                if (lifecycleOwner.d == 0) {
                    lifecycleOwner.f = true;
                    lifecycleOwner.j.e(m_2.ON_PAUSE);
                }
                if (lifecycleOwner.c == 0 && lifecycleOwner.f) {
                    lifecycleOwner.j.e(m_2.ON_STOP);
                    lifecycleOwner.g = true;
                    return;
                }
                return;
            case 6:
                WorkInitializer.b((WorkInitializer) this.d);
                return;
            case 7:
                CarouselLayoutManager.d((CarouselLayoutManager) this.d);
                return;
            case 9:
                ((MaterialBackOrchestrator) this.d).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 10:
                FirebaseInstallations.b((FirebaseInstallations) this.d);
                return;
            case 11:
                BaseActivity baseActivity = ((BaseActivity) this.d);
                int placeholder = BaseActivity.placeholder;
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
