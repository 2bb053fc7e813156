/*
 * Robolectric tests of AdHelper.shouldShowAds, the rule deciding whether ads may appear. The rule
 * is driven through the device state it reads: purchases, a recent ad click, build fingerprint and
 * hardware, installer package, time zone, locale, network country and VPN transport. Before each
 * test the static caches are cleared and the app is set up as a Play Store install first launched
 * four hours ago. The base answer is therefore true, and each test flips one input to make it
 * false. resetAds and allowAds are reused by the screen tests, and ask() clears the caches so each
 * changed input is actually re-read.
 */
package com.allalor.sound.meter.ui;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Locale;
import java.util.TimeZone;

import ads.consent.AdHelper;
import utils.AppUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsGateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Locale and time zone are JVM-wide defaults that these tests change, so the originals are
     * kept for tearDown.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();

    /** Clears what survives between tests: AdHelper's caches and the billing stand-in's hooks. */
    static void resetAds() {
        // AdHelper keeps its last answer, its check time and its one-time device checks in static
        // fields that survive between tests.
        AdHelper.lastCheckTime = 0;
        AdHelper.cachedResult = false;
        AdHelper.emulatorCache = null;
        AdHelper.vpnCache = null;
        AdHelper.installerChecked = false;
        AdHelper.installedFromPlay = false;
        AdHelper.bannerView = null;
        // BillingClient's static test lists and flow result would otherwise carry a purchase into
        // later tests.
        BillingClient.testPurchases.clear();
        BillingClient.testProducts.clear();
        BillingClient.testFlowResult = null;
    }

    /**
     * A store install (Robolectric's Build is no emulator's) used for 4 h; no auto run, so no
     * sampling gets in the way.
     */
    static void allowAds() {
        Application app = RuntimeEnvironment.getApplication();
        // This installer name is the one the gate accepts; noAdsOnAnEmulatorOrOutsideTheStore
        // shows that another installer or none blocks ads.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.getSharedPreferences("settings", 0).edit()
            .putLong("FIRST_LAUNCH_TIME", System.currentTimeMillis() - 4 * 3600000L)
            .putBoolean("AUTO_RUN", false).commit();
    }

    @Before
    public void setUp() {
        resetAds();
        allowAds();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
        resetAds();
    }

    /** Asks afresh: drops the 5 s answer and the once-only device checks. */
    private boolean ask() {
        // Setting lastCheckTime to 0 makes the cached answer look stale. Without these resets, the
        // answer from up to 5 s earlier and the once-only fingerprint and installer results would
        // be reused, and a changed input would go unseen.
        AdHelper.lastCheckTime = 0;
        AdHelper.emulatorCache = null;
        AdHelper.installerChecked = false;
        AdHelper.vpnCache = null;
        return AdHelper.shouldShowAds(app);
    }

    @Test
    public void adsShowOnAStoreInstallUntilRemoveAdsIsBought() {
        assertTrue(AdHelper.shouldShowAds(app));
        // shouldShowAds is called directly here, inside the 5 s window, yet it turns false. So the
        // remove-ads flag is checked before the cached answer is used.
        AppUtils.setRemoveAds(app, 1);
        assertFalse(AdHelper.shouldShowAds(app));
    }

    @Test
    public void anAdClickStopsAdsFor24Hours() {
        AppUtils.recordAdClick(app);
        // The click also takes effect within the 5 s window without ask(), like the purchase
        // above.
        assertFalse(AdHelper.shouldShowAds(app));
        // The click stores an expiry time in "ads_pref"; moving it 1 ms into the past ends the
        // pause.
        app.getSharedPreferences("ads_pref", 0).edit()
            .putLong("pref_key_remove_ads_24h", System.currentTimeMillis() - 1).commit();
        assertTrue(ask());
    }

    @Test
    public void noAdsOnAnEmulatorOrOutsideTheStore() {
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:14");
        assertFalse(ask());
        // The fingerprint is set back to Robolectric's own, so only the hardware check decides the
        // next answer.
        ShadowBuild.setFingerprint("robolectric");
        ShadowBuild.setHardware("ranchu");
        assertFalse(ask());
        // An ordinary hardware name gives true again, showing that each of the two checks alone is
        // enough to block.
        ShadowBuild.setHardware("qcom");
        assertTrue(ask());

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        assertFalse(ask());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), null);
        assertFalse(ask());
    }

    @Test
    public void noAdsInTheListedTimeZonesAndLocales() {
        // Each zone is tried on its own. Europe/Tirane is a control showing that not every changed
        // zone blocks.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        assertFalse(ask());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Damascus"));
        assertFalse(ask());
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Tirane"));
        assertTrue(ask());

        Locale.setDefault(new Locale("fa", "AF"));
        assertFalse(ask());
        // en-SY blocks even with an English language, so the country part of the locale is
        // checked.
        Locale.setDefault(new Locale("en", "SY"));
        assertFalse(ask());
        Locale.setDefault(Locale.US);
        // Locale.getDefault is back to US, but the resource configuration's locale still blocks,
        // so both are read.
        RuntimeEnvironment.setQualifiers("ar-rSY");
        assertFalse(ask());
    }

    @Test
    public void noAdsInTheListedNetworkCountries() {
        // Sets the configuration's mobile country code. A different code at 264 gives true, and
        // then the SIM country alone blocks again.
        RuntimeEnvironment.setQualifiers("mcc432");
        assertFalse(ask());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        RuntimeEnvironment.setQualifiers("mcc310");
        assertTrue(ask());
        shadowOf(telephony).setSimCountryIso("ir");
        assertFalse(ask());
    }

    @Test
    public void noAdsOverAVpn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric supplies a default network; giving it a VPN transport is enough to block
        // ads.
        Network network = connectivity.getAllNetworks()[0];
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        assertFalse(ask());
    }

    @Test
    public void theAnswerIsReusedFor5Seconds() {
        // The first call caches true with the current time. The second ignores the changed locale
        // because it falls within 5 s. Backdating the check 5001 ms, just over 5 s, forces a fresh
        // check that sees the locale.
        assertTrue(AdHelper.shouldShowAds(app));
        Locale.setDefault(new Locale("fa", "IR"));
        assertTrue(AdHelper.shouldShowAds(app));
        AdHelper.lastCheckTime = System.currentTimeMillis() - 5001;
        assertFalse(AdHelper.shouldShowAds(app));
    }
}
