/*
 * Exercises the remove-ads purchase path against a BillingClient whose static testPurchases,
 * testProducts and testFlowResult decide what billing reports. The main screen asks for existing
 * purchases and stores the answer in the "ads_pref" preferences under "pref_key_remove_ads".
 * RemoveAdsActivity shows the product price, runs the purchase flow and reports the outcome in a
 * dialog whose title the tests read. Each test starts after AdsGateTest.resetAds,
 * ToneMicrophone.install and AdsGateTest.allowAds, and ends with another resetAds.
 */
package com.allalor.sound.meter.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allalor.sound.meter.decibel.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.consent.AdHelper;
import app.ads.BillingManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * Read directly so the tests see exactly what the app stored.
     */
    private final SharedPreferences adsPref = RuntimeEnvironment.getApplication().getSharedPreferences("ads_pref", 0);

    @Before
    public void setUp() {
        AdsGateTest.resetAds();
        ToneMicrophone.install(1000);
        AdsGateTest.allowAds();
    }

    @After
    public void tearDown() {
        AdsGateTest.resetAds();
    }

    /**
     * Returns -1 when nothing is stored, which keeps "never decided" apart from a stored 0 (not
     * bought) and 1 (bought).
     */
    private int removeAds() {
        return adsPref.getInt("pref_key_remove_ads", -1);
    }

    /**
     * The token is derived from the product id, so for example "item_other" gets
     * "token-item_other".
     */
    private static Purchase bought(String product, int state) {
        return new Purchase(product, state, "token-" + product);
    }

    @Test
    public void theMainScreenLearnsWhetherRemoveAdsWasBought() {
        // Added before the screen starts, so the purchase query made during startup finds it.
        BillingClient.testPurchases.add(bought(BillingManager.REMOVE_ADS_ITEM, Purchase.PurchaseState.PURCHASED));
        MainActivity main = TestSupport.startMain().get();
        // Lets pending billing callbacks reach the main thread before the stored value is read.
        TestSupport.runFor(300);
        assertEquals(1, removeAds());
        // Once the answer is stored, the test expects the main screen to hold no billing manager
        // and to show no banner or ad view.
        assertNull(main.billingManager);
        assertFalse(AdHelper.shouldShowAds(main));
        assertNull(AdHelper.bannerView);
        assertNull(main.adView);

        // Both the purchase list and the stored answer are cleared so that the next start has to
        // ask again. With no purchase, that start stores 0, already by the end of setup.
        BillingClient.testPurchases.clear();
        adsPref.edit().remove("pref_key_remove_ads").commit();
        main = TestSupport.startMain().get();
        assertEquals(0, removeAds());
        assertNull(main.billingManager);
    }

    @Test
    public void onlyAPurchasedRemoveAdsItemCountsAndAKnownStateIsNotAskedAgain() {
        // An unrelated product and the remove-ads item in state 2, which is not PURCHASED,
        // together must count as not bought.
        BillingClient.testPurchases.add(bought("item_other", Purchase.PurchaseState.PURCHASED));
        BillingClient.testPurchases.add(bought(BillingManager.REMOVE_ADS_ITEM, 2));
        TestSupport.startMain();
        assertEquals(0, removeAds());

        // The stored 0 is kept: a later start does not ask billing again, so this purchased item
        // is ignored and no manager is created.
        BillingClient.testPurchases.add(bought(BillingManager.REMOVE_ADS_ITEM, Purchase.PurchaseState.PURCHASED));
        MainActivity main = TestSupport.startMain().get();
        assertNull(main.billingManager);
        assertEquals(0, removeAds());
    }

    /**
     * A null price adds no product details, which imitates a store that does not know the item.
     */
    private RemoveAdsActivity openRemoveAds(String price) {
        if (price != null) {
            BillingClient.testProducts.add(new ProductDetails(BillingManager.REMOVE_ADS_ITEM, BillingClient.ProductType.INAPP, price));
        }
        RemoveAdsActivity screen = TestSupport.start(RemoveAdsActivity.class, null).get();
        // the screen looks for the price every 250 ms until billing is ready
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return screen;
    }

    /**
     * Relies on the click showing its result dialog synchronously, so the latest dialog is the
     * answer to this click.
     */
    private static Dialog pay(RemoveAdsActivity screen) {
        TestSupport.click(screen.findViewById(R.id.tv_bt_pay));
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aPurchaseRemovesAdsAndClosesTheScreen() {
        RemoveAdsActivity screen = openRemoveAds("$1.99");
        assertEquals("$1.99", screen.tvPrice.getText().toString());
        assertEquals(View.VISIBLE, screen.tvPrice.getVisibility());

        // An OK flow result is what makes the purchase count as bought.
        BillingClient.testFlowResult = new BillingResult(BillingClient.BillingResponseCode.OK);
        Dialog result = pay(screen);
        assertEquals(screen.getString(R.string.iap_alert_title_success), title(result));
        assertEquals(1, removeAds());
        TestSupport.click(result.findViewById(R.id.tv_close));
        // Closing the success dialog also finishes the remove-ads screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidOrCancelledPurchaseSaysSoAndTheScreenStays() {
        RemoveAdsActivity screen = openRemoveAds("$1.99");
        // testFlowResult is not set here, so the flow result left by setUp is expected to give the
        // failure title.
        Dialog result = pay(screen);
        assertEquals(screen.getString(R.string.iap_alert_title_failure), title(result));
        TestSupport.click(result.findViewById(R.id.tv_close));

        // A cancel gets its own title, distinct from failure.
        BillingClient.testFlowResult = new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED);
        result = pay(screen);
        assertEquals(screen.getString(R.string.iap_alert_title_user_cancel), title(result));
        TestSupport.click(result.findViewById(R.id.tv_close));
        // After failure or cancel, closing the dialog leaves the screen open and stores nothing.
        assertFalse(result.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(0, removeAds());
    }

    @Test
    public void withoutTheProductNoPriceShowsAndPayFails() {
        // OK is set first to show that even a successful flow cannot buy a product that was never
        // found.
        BillingClient.testFlowResult = new BillingResult(BillingClient.BillingResponseCode.OK);
        RemoveAdsActivity screen = openRemoveAds(null);
        // With no product, the price is removed from layout (GONE), not just blanked.
        assertEquals(View.GONE, screen.tvPrice.getVisibility());
        assertEquals(screen.getString(R.string.iap_alert_title_failure), title(pay(screen)));
        assertEquals(0, removeAds());
    }
}
