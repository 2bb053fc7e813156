/*
 * Drives SettingsActivity through its rows and dialogs and checks what each stores in the
 * "settings" preferences, what it shows, and how an open main screen follows the change. Values
 * are typed into dialogs that share the input id ed_max_value and the confirm id tv_ok.
 * broadcasts() counts package-scoped broadcasts so tests can prove nothing was sent when nothing
 * changed. Every main screen a test opens is kept in started, so tearDown can stop its sampling;
 * tearDown also resets static fields in NoiseRecorder and AdHelper.
 */
package com.allalor.sound.meter.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.allalor.sound.meter.decibel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.consent.AdHelper;
import recorder.NoiseRecorder;
import utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Prefix for broadcast actions and store URLs; broadcasts() also requires it as the explicit
     * target package.
     */
    private static final String PKG = "com.allalor.sound.meter.decibel";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("settings", 0);
    /**
     * Controllers of the main screens opened by tests; tearDown pauses, stops and destroys each
     * one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // ends the main screens' sampling threads
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Sets the static recorder path back to null and the ad check cache back to 0 and false,
        // so each test starts from these values.
        NoiseRecorder.currentFilePath = null;
        AdHelper.lastCheckTime = 0;
        AdHelper.cachedResult = false;
    }

    private SettingsActivity openSettings() {
        return TestSupport.start(SettingsActivity.class, null).get();
    }

    /** The main screen, digital face, not measuring (auto run off). */
    private MainActivity idleMain() {
        // Face 2 is the digital face, and AUTO_RUN false keeps the screen from measuring. commit
        // writes synchronously, so the screen reads these values when it is created.
        prefs.edit().putInt("OMETER_FACE", 2).putBoolean("AUTO_RUN", false).commit();
        ActivityController<MainActivity> controller = TestSupport.startMain();
        started.add(controller);
        return controller.get();
    }

    /**
     * Assumes the click shows its dialog synchronously, so the latest dialog belongs to this
     * click.
     */
    private static Dialog clickForDialog(View view) {
        TestSupport.click(view);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Serves both the max level and the countdown dialogs, which use the same input and OK ids.
     */
    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.ed_max_value)).setText(text);
        TestSupport.click(dialog.findViewById(R.id.tv_ok));
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Counts only intents whose action is PKG plus "." plus the given name, for example
     * "com.allalor.sound.meter.decibel.ACTION_UNIT_CHANGED", and that are addressed to PKG.
     */
    private int broadcasts(String action) {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((PKG + "." + action).equals(intent.getAction()) && PKG.equals(intent.getPackage())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void settingsOpenFromTheMainScreenAndShowTheCurrentValues() {
        // UNIT 2 is bel. MAX_VALUE is kept in decibels and shown divided by ten in bel, so 95
        // reads "9.5 B". A countdown of 3 reads "3s".
        prefs.edit().putInt("UNIT", 2).putFloat("MAX_VALUE", 95f).putInt("TIME_COUNTDOWN", 3)
                .putBoolean("AUTO_SAVE", true).putBoolean("LEVEL_NOTIFY", false).commit();
        MainActivity main = idleMain();
        TestSupport.click(main.findViewById(R.id.iv_settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = TestSupport.start(SettingsActivity.class, next).get();
        assertEquals("B", settings.tvUnit.getText().toString());
        assertEquals("9.5 B", settings.tvMaxLevelVal.getText().toString());
        assertEquals("3s", settings.tvCountdownVal.getText().toString());
        assertTrue(settings.swAutoSave.isChecked());
        assertFalse(settings.swLevelNotify.isChecked());
        // AUTO_RUN reads off because idleMain stored false.
        assertFalse(settings.swAutoRun.isChecked());
    }

    @Test
    public void aNewUnitIsStoredShownAndFollowedByTheMainScreen() {
        MainActivity main = idleMain();
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_unit));
        // With no UNIT stored, the dialog starts on decibel.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rb_decibel)).isChecked());

        TestSupport.click(dialog.findViewById(R.id.rb_bel));
        TestSupport.click(dialog.findViewById(R.id.tv_ok));

        assertFalse(dialog.isShowing());
        assertEquals(2, prefs.getInt("UNIT", 1));
        assertEquals("B", settings.tvUnit.getText().toString());
        // The default maximum of 120 dB reads "12 B" once the unit is bel.
        assertEquals("12 B", settings.tvMaxLevelVal.getText().toString());
        assertEquals("B", main.tvUnit.getText().toString());
        // The open main screen follows through its chart: the 120 dB maximum becomes an axis top
        // of 12.
        assertEquals(12f, main.mChart.getAxisLeft().axisMaximum, 0f);
    }

    @Test
    public void theUnitDialogStoresNothingWithoutAChangeOrOnCancel() {
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_unit));
        // OK with the radio left unchanged stores nothing.
        TestSupport.click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());

        dialog = clickForDialog(settings.findViewById(R.id.ll_item_unit));
        TestSupport.click(dialog.findViewById(R.id.rb_bel));
        // Cancel drops the bel choice that was just picked.
        TestSupport.click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());

        // UNIT is never written, the label keeps "dB", and no unit broadcast is sent.
        assertFalse(prefs.contains("UNIT"));
        assertEquals("dB", settings.tvUnit.getText().toString());
        assertEquals(0, broadcasts("ACTION_UNIT_CHANGED"));
    }

    @Test
    public void aNewMaxLevelIsStoredShownAndFollowedByTheMainScreen() {
        MainActivity main = idleMain();
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_max_level));
        // The dialog opens on the current maximum of 120 dB, labelled in the current unit.
        assertEquals("120", text(dialog, R.id.ed_max_value).getText().toString());
        assertEquals("dB", text(dialog, R.id.tv_unit).getText().toString());

        enter(dialog, "100");

        assertFalse(dialog.isShowing());
        assertEquals(100f, AppUtils.getMaxLevel(app), 0f);
        assertEquals("100 dB", settings.tvMaxLevelVal.getText().toString());
        assertEquals(100f, main.mChart.getAxisLeft().axisMaximum, 0f);
    }

    @Test
    public void aMaxLevelInBelIsStoredInDecibels() {
        prefs.edit().putInt("UNIT", 2).commit();
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_max_level));
        // In bel the same 120 dB maximum is offered as 12.
        assertEquals("12", text(dialog, R.id.ed_max_value).getText().toString());
        assertEquals("B", text(dialog, R.id.tv_unit).getText().toString());

        // 0.05 B is rejected and the dialog stays open for another try.
        enter(dialog, "0.05");
        assertTrue(dialog.isShowing());
        // 8.5 B is accepted and stored as 85 dB, as the getMaxLevel check below shows.
        enter(dialog, "8.5");

        assertFalse(dialog.isShowing());
        assertEquals(85f, AppUtils.getMaxLevel(app), 0f);
        assertEquals("8.5 B", settings.tvMaxLevelVal.getText().toString());
    }

    @Test
    public void aBadOrUnchangedMaxLevelStoresNothing() {
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_max_level));
        TextView error = text(dialog, R.id.tv_msg_err);
        assertEquals(View.INVISIBLE, error.getVisibility());

        // An empty entry, a non-number and 0.5 are each rejected with the same message, and the
        // dialog stays open.
        for (String bad : new String[]{"", "abc", "0.5"}) {
            enter(dialog, bad);
            assertEquals(bad, View.VISIBLE, error.getVisibility());
            assertEquals(app.getString(R.string.input_max_invalid_value), error.getText().toString());
            assertTrue(dialog.isShowing());
        }
        ((EditText) dialog.findViewById(R.id.ed_max_value)).setText("12");
        assertEquals(View.INVISIBLE, error.getVisibility());

        // Surrounding spaces are accepted, and 120 equals the current maximum, so the dialog
        // closes without storing or broadcasting.
        enter(dialog, " 120 ");
        assertFalse(dialog.isShowing());
        assertFalse(prefs.contains("MAX_VALUE"));
        assertEquals(0, broadcasts("ACTION_MAX_LEVEL_CHANGED"));
    }

    @Test
    public void aCountdownInWholeSecondsIsStoredAndShown() {
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_countdown));
        // The countdown starts at 0 seconds, labelled "s".
        assertEquals("0", text(dialog, R.id.ed_max_value).getText().toString());
        assertEquals("s", text(dialog, R.id.tv_unit).getText().toString());

        enter(dialog, "5");

        assertFalse(dialog.isShowing());
        assertEquals(5, AppUtils.getCountdownTime(app));
        assertEquals("5s", settings.tvCountdownVal.getText().toString());
    }

    @Test
    public void aNegativeOrFractionalCountdownShowsTheError() {
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_countdown));
        TextView error = text(dialog, R.id.tv_msg_err);
        // An empty entry, a negative number and a fraction are each rejected, so only whole
        // seconds of 0 or more are taken.
        for (String bad : new String[]{"", "-1", "1.5"}) {
            enter(dialog, bad);
            assertEquals(bad, View.VISIBLE, error.getVisibility());
            assertTrue(dialog.isShowing());
        }
        assertFalse(prefs.contains("TIME_COUNTDOWN"));
        assertEquals("0s", settings.tvCountdownVal.getText().toString());
    }

    @Test
    public void theSwitchRowsToggleStoreAndChangeTheMainScreen() {
        SettingsActivity settings = openSettings();
        // A click anywhere on a row toggles its switch. The results below show the defaults: auto
        // save off, level notify on, auto run on.
        TestSupport.click(settings.findViewById(R.id.ll_item_auto_save));
        TestSupport.click(settings.findViewById(R.id.ll_item_level_notify));
        TestSupport.click(settings.findViewById(R.id.ll_item_auto_run));
        assertTrue(settings.swAutoSave.isChecked());
        assertFalse(settings.swLevelNotify.isChecked());
        assertFalse(settings.swAutoRun.isChecked());
        assertTrue(prefs.getBoolean("AUTO_SAVE", false));
        assertFalse(prefs.getBoolean("LEVEL_NOTIFY", true));
        assertFalse(prefs.getBoolean("AUTO_RUN", true));

        // 20 x log10(10000) = 80 dB: above the 70 dB warning level
        ToneMicrophone.install(10000);
        // AUTO_RUN stays false from the toggle above, so this main screen starts idle.
        prefs.edit().putInt("OMETER_FACE", 2).commit();
        ActivityController<MainActivity> controller = TestSupport.startMain();
        started.add(controller);
        MainActivity main = controller.get();
        assertTrue(main.stopped); // auto run off: not measuring
        assertEquals(View.GONE, main.ivSave.getVisibility()); // auto save: nothing to save by hand
        // With auto save on, the recorder's file is placed under the app's files/logs directory.
        assertEquals(new File(app.getFilesDir(), "logs"), main.recorder.currentFile.getParentFile());

        // Starts measuring by hand, since auto run is off.
        TestSupport.click(main.ivPlayPause);
        TestSupport.runFor(1500);
        // 80 dB is above the 70 dB warning level, so the colour checks below show that turning
        // level notify off is what suppressed the warning.
        assertEquals("80", main.tvCurValue.getText().toString());
        // no level warning: the normal colour and no warning background
        assertEquals(AppUtils.getThemeColor(main, R.attr.ometer_cir_normal_color), main.tvCurValue.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.transparent_white),
                ((ColorDrawable) main.vWarnLayout.getBackground()).getColor());
    }

    @Test
    public void theQuestionsAreListedWithTheirAnswers() {
        SettingsActivity settings = openSettings();
        Dialog dialog = clickForDialog(settings.findViewById(R.id.ll_item_qa));
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // One list row per QA_STRINGS entry.
        assertEquals(SettingsActivity.QA_STRINGS.length, list.getAdapter().getItemCount());
        for (int i = 0; i < SettingsActivity.QA_STRINGS.length; i++) {
            // Each entry holds a question id followed by up to three answer ids.
            int[] qa = SettingsActivity.QA_STRINGS[i];
            // Scrolling and then idling lays the row out, so findViewByPosition returns it.
            list.scrollToPosition(i);
            TestSupport.idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(app.getString(qa[0]), ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
            int[] answers = {R.id.tv_answer_l1, R.id.tv_answer_l2, R.id.tv_answer_l3};
            for (int a = 0; a < answers.length; a++) {
                TextView answer = row.findViewById(answers[a]);
                if (a + 1 < qa.length) {
                    assertEquals(View.VISIBLE, answer.getVisibility());
                    assertEquals(app.getString(qa[a + 1]), answer.getText().toString());
                } else {
                    assertEquals(View.GONE, answer.getVisibility());
                }
            }
        }
        TestSupport.click(dialog.findViewById(R.id.tv_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateFeedbackAndShareHandTheAppToOtherApps() {
        SettingsActivity settings = openSettings();
        TestSupport.click(settings.findViewById(R.id.ll_item_rate));
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store app's page for this package through the market scheme.
        assertEquals("market://details?id=" + PKG, rate.getDataString());

        TestSupport.click(settings.findViewById(R.id.ll_item_feedback));
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback uses a bare mailto address, with a subject built from the app name.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(app.getString(R.string.settings_feedback_subject, app.getString(R.string.app_name)),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        TestSupport.click(settings.findViewById(R.id.ll_item_share));
        // Share is wrapped in a chooser, and the real send intent travels as its EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries the public store web link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void withoutAStoreAppRateOpensTheWebPageAndWithoutAnyAppSaysSo() {
        // With activity checking on and nothing registered, starting an intent fails. Feedback
        // then shows the no-mail toast, and rate, finding neither a store app nor a browser, shows
        // the system failure toast.
        shadowOf(app).checkActivities(true);
        SettingsActivity settings = openSettings();
        TestSupport.click(settings.findViewById(R.id.ll_item_feedback));
        assertEquals(app.getString(R.string.settings_no_mail_app), ShadowToast.getTextOfLatestToast());
        TestSupport.click(settings.findViewById(R.id.ll_item_rate));
        assertEquals(app.getString(R.string.msg_system_fail), ShadowToast.getTextOfLatestToast());

        // Registers a handler only for the store web URL, so a third rate click falls back to that
        // page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsActivity.STORE_WEB_URL + PKG));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        TestSupport.click(settings.findViewById(R.id.ll_item_rate));
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void historyRemoveAdsAndAdjustParametersOpenTheirScreens() {
        // The controller is kept so that the screen can be paused and resumed below.
        ActivityController<SettingsActivity> controller = TestSupport.start(SettingsActivity.class, null);
        SettingsActivity settings = controller.get();
        // The two arrays are parallel: each row id at index i should start the screen class at
        // index i.
        int[] rows = {R.id.ll_item_his, R.id.ll_item_remove_ads, R.id.ll_item_adjust_param};
        Class<?>[] screens = {HisActivity.class, RemoveAdsActivity.class, AdjustParamActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // back from a purchase the remove-ads row goes
        AppUtils.setRemoveAds(app, 1);
        // The test expects the row to be hidden when the screen resumes, once remove-ads is stored
        // as 1.
        controller.pause().resume();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_item_remove_ads).getVisibility());
    }
}
