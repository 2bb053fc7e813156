/*
 * Robolectric tests of how ads and consent show up on the screens. They cover the main screen's
 * top banner and the static banner kept for the exit dialog, the settings banner, the 24-hour
 * pause after a banner click, and the exit dialog's cancel and delayed finish. They also cover the
 * consent request and its logged failures. Each test starts from cleared ad caches, a cleared
 * consent singleton, a steady 1000-amplitude tone and AdsGateTest's store-install state. Tests
 * needing the blocked case reset the first launch time to now or take the network down. Loading
 * runs in the background, so tests run the main looper for a while before looking at views.
 */
package com.allalor.sound.meter.ui;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ConsentFailureListener;

import com.allalor.sound.meter.decibel.R;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import ads.consent.AdHelper;
import ads.consent.ConsentFormListener;
import ads.consent.ConsentHelper;
import consent.ConsentCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AdsGateTest.resetAds();
        // The consent library keeps its consent information in a static field. Nulling it by
        // reflection gives each test a fresh object, so canRequestAds starts false.
        Field consent = UserMessagingPlatform.class.getDeclaredField("consentInformation");
        consent.setAccessible(true);
        consent.set(null, null);
        // The main screen samples the microphone, so the tone must be installed before any launch.
        ToneMicrophone.install(1000);
        AdsGateTest.allowAds();
    }

    private void firstLaunchNow() {
        // A first launch time of now means zero hours have passed, under the three-hour wait.
        app.getSharedPreferences("settings", 0).edit().putLong("FIRST_LAUNCH_TIME", System.currentTimeMillis()).commit();
    }

    private void networkDown() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        AdsGateTest.resetAds();
    }

    /** Lets the background start of the ads SDK come back and the banners load. */
    private static void settle() {
        TestSupport.runFor(300);
    }

    private MainActivity startMainWithAds() {
        MainActivity main = TestSupport.startMain().get();
        // Polls at most 100 × 20 ms = 2 s for the top banner to exist and be visible. It returns
        // either way, so a banner that never came fails the caller's assertions.
        for (int i = 0; i < 100 && (main.adView == null || main.adView.getVisibility() != View.VISIBLE); i++) {
            TestSupport.runFor(20);
        }
        return main;
    }

    @Test
    public void launchLoadsTheExitAndTopBanners() {
        MainActivity main = startMainWithAds();
        // The static banner is loaded at launch for later use in the exit dialog.
        assertNotNull(AdHelper.bannerView);
        assertEquals(View.VISIBLE, AdHelper.bannerView.getVisibility());
        assertSame(main.vgAdsContainer, main.adView.getParent());
        assertEquals(View.VISIBLE, main.adView.getVisibility());
    }

    @Test
    public void aClickedBannerHidesAndAdsStayOffFor24Hours() {
        MainActivity main = startMainWithAds();
        AdView top = main.adView;
        // The click hides the banner, drops the screen's reference and stores an expiry 24 h
        // ahead; 5000 ms allows for the time between click and read.
        TestSupport.click(top);
        assertEquals(View.GONE, top.getVisibility());
        assertNull(main.adView);
        assertFalse(AdHelper.shouldShowAds(main));
        long until = app.getSharedPreferences("ads_pref", 0).getLong("pref_key_remove_ads_24h", 0);
        assertEquals(System.currentTimeMillis() + 24 * 3600000L, until, 5000);

        // no banners on the next launch either
        AdHelper.bannerView = null;
        MainActivity next = TestSupport.startMain().get();
        settle();
        assertNull(AdHelper.bannerView);
        assertNull(next.adView);
    }

    @Test
    public void noBannersBefore3HoursOrWithoutNetwork() {
        firstLaunchNow();
        MainActivity main = TestSupport.startMain().get();
        settle();
        assertNull(AdHelper.bannerView);
        assertNull(main.adView);

        // allowAds restores the four-hour launch time, so only the missing network differs on the
        // second launch.
        AdsGateTest.allowAds();
        networkDown();
        main = TestSupport.startMain().get();
        settle();
        assertNull(AdHelper.bannerView);
        assertNull(main.adView);
    }

    @Test
    public void settingsShowsItsBanner() {
        SettingsActivity settings = TestSupport.start(SettingsActivity.class, null).get();
        TestSupport.idle();
        assertSame(settings.vgAdsContainer, settings.adView.getParent());
        assertEquals(View.VISIBLE, settings.vgAdsContainer.getVisibility());
        assertEquals(View.VISIBLE, settings.adView.getVisibility());
    }

    private DialogExitFragment pressBack(MainActivity main) {
        // Back shows the exit dialog fragment under the tag "dialogExitApp" instead of finishing.
        main.onBackPressed();
        TestSupport.idle();
        return (DialogExitFragment) main.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
    }

    @Test
    public void theExitDialogShowsTheBannerCancelsAndExitsAfter250ms() {
        MainActivity main = startMainWithAds();
        DialogExitFragment exit = pressBack(main);
        // The banner loaded at launch is moved into the dialog's container.
        assertSame(exit.llAdsContainerExit, AdHelper.bannerView.getParent());
        TestSupport.click(exit.getDialog().findViewById(R.id.tv_cancel));
        assertNull(exit.getDialog());
        assertFalse(main.isFinishing());

        exit = pressBack(main);
        TestSupport.click(exit.getDialog().findViewById(R.id.tv_exit));
        assertNull(exit.getDialog());
        // Exit finishes only after a delay: not yet at 200 ms, but finished once 50 ms more makes
        // 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(main.isFinishing());
    }

    @Test
    public void consentIsAskedFor3HoursAfterTheFirstLaunch() {
        TestSupport.startMain();
        // With the four-hour state and a network, launch requests consent, so ads may be
        // requested.
        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
    }

    @Test
    public void noConsentRequestBefore3HoursOrWithoutNetwork() {
        firstLaunchNow();
        // Both launches are blocked: the first is under three hours, the second has no network.
        // Neither asks for consent.
        TestSupport.startMain();
        AdsGateTest.allowAds();
        networkDown();
        TestSupport.startMain();
        assertFalse(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
    }

    private static boolean logged(String msg) {
        // Failure listeners log "code: message" under this tag, and an entry must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConsentMsgEUHelper")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentFailuresAreLoggedAndTheFormsDismissalLetsAdsOn() {
        new ConsentFailureListener(14).onConsentInfoUpdateFailure(new FormError(2, "no network"));
        assertTrue(logged("2: no network"));

        // A launch time of now keeps the main screen from requesting consent itself, so the
        // helper's information starts with no update done.
        firstLaunchNow();
        MainActivity main = TestSupport.startMain().get();
        ConsentHelper helper = new ConsentHelper(main);
        helper.consentInformation = UserMessagingPlatform.getConsentInformation(main);
        boolean[] ran = new boolean[1];
        Runnable adsOn = () -> ran[0] = true;
        new ConsentCallback(5, helper, adsOn).onConsentInfoUpdateSuccess();
        TestSupport.idle();
        // Calling success with no completed update does not run the runnable. After a real update
        // request through the consent information, at 487, it does.
        assertFalse(ran[0]);
        helper.consentInformation.requestConsentInfoUpdate(main, null, new ConsentCallback(5, helper, adsOn), new ConsentFailureListener(14));
        TestSupport.idle();
        assertTrue(ran[0]);

        // A dismissal that carries an error logs its code and message in the same form.
        new ConsentFormListener(helper, null).onConsentFormDismissed(new FormError(3, "form failed"));
        assertTrue(logged("3: form failed"));
    }
}
