/*
 * Checks the rules behind the main screen's jobs on a live MainActivity under Robolectric, using a
 * tone or a custom audio source as the microphone input. The tests share MainScreenTest's static
 * helpers and its static STARTED list. Setup clears ad and recorder statics, and teardown ends
 * every screen a test started, so no sampling thread outlives its test. Each test writes the
 * "settings" preferences it needs and installs the audio source before it starts the screen, then
 * lets time run and checks views, statistics, files or dialogs.
 */
package com.allalor.sound.meter.ui;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.allalor.sound.meter.decibel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

import ads.consent.AdHelper;
import model.Statistic;
import utils.AppUtils;

import static com.allalor.sound.meter.ui.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    @Before
    public void before() {
        // resetStatics and endScreens are instance methods of the other test class, so a throwaway
        // instance is made to call them.
        new MainScreenTest().resetStatics();
    }

    @After
    public void after() {
        new MainScreenTest().endScreens();
    }

    @Test
    public void theFirstSampleAfterAStartIsDropped() {
        ShadowAudioRecord.AudioRecordSource loudStart = new ShadowAudioRecord.AudioRecordSource() {
            long served; // the first 300 ms of audio (one sample) are 90 dB, the rest 60 dB

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                // 44100 * 3 / 10 = 13230 frames is one 300 ms sample at 44100 Hz. The sign flips
                // every 22 frames, giving a square wave of about 1 kHz (44100 / 44).
                for (int i = 0; i < size; i++, served++) {
                    int amplitude = served < 44100 * 3 / 10 ? 31623 : 1000;
                    buffer[offset + i] = (short) (served / 22 % 2 == 0 ? amplitude : -amplitude);
                }
                try {
                    // Sleeping for the frames' playing time (4410 frames sleep 100 ms) paces reads
                    // at real speed, so runFor(1200) produces only a few samples.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        };
        ShadowAudioRecord.setSourceProvider(record -> loudStart);
        MainActivity main = start().get();
        TestSupport.runFor(1200);
        assertTrue(main.statistic.count > 0);
        // A maximum of exactly 60 shows that the 90 dB first sample never reached the statistic.
        assertEquals(60f, main.statistic.maxValue, 0.01f);
    }

    @Test
    public void levelsAboveTheMaxAreCappedButFiledAsMeasuredAndTheWarningFollowsTheLevel() throws Exception {
        // MAX_VALUE 70 sits below the 80 dB tone, so every reading is capped.
        settings().putInt("OMETER_FACE", 2).putFloat("MAX_VALUE", 70f).commit();
        ToneMicrophone.install(10000); // 80 dB
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        // The shown value, the statistic and the first chart point all hold the capped 70.
        assertEquals("70", s(main.tvCurValue));
        assertEquals(70f, main.statistic.maxValue, 0.01f);
        assertEquals(70f, series(main).getEntryForIndex(0).y, 0.01f);
        File file = main.recorder.currentFile;
        // Closing hands the file to the file worker thread, so the test polls for content rather
        // than reading at once.
        main.recorder.closeFile();
        waitFor(() -> file.length() > 0);
        // The file line keeps the measured 80.0, not the capped 70.
        assertTrue(Files.readAllLines(file.toPath()).get(0).endsWith("|80.0"));

        int[] expected = {R.color.transparent_white, R.color.main_layout_warn, R.color.main_layout_error, R.color.transparent_white};
        float[] levels = {69.9f, 70f, 90f, 95f};
        for (int i = 0; i < 4; i++) {
            // LEVEL_NOTIFY is on only for the first three levels. 69.9 is below the 70 limit and
            // gives no warning colour, 70 gives warn, and 90 gives error. 95 with notify off gives
            // none.
            settings().putBoolean("LEVEL_NOTIFY", i < 3).commit();
            main.updateWarningBackground(levels[i]);
            assertEquals(color(expected[i]), bg(main.vWarnLayout));
        }
    }

    @Test
    public void theNeverShowBoxTurnsTheResetDialogOff() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        View reset = main.findViewById(R.id.iv_reset);
        TestSupport.click(reset);
        // Ticking never-show and then answering No must stop later resets from asking.
        TestSupport.click(dialog().findViewById(R.id.cb_never_show));
        clickIn(dialog(), R.id.tv_no);
        TestSupport.runFor(1000);

        Statistic before = main.statistic;
        TestSupport.click(reset);
        // The second reset shows no dialog yet still replaces the statistic.
        assertFalse(dialog().isShowing());
        assertNotSame(before, main.statistic);
    }

    @Test
    public void withAutoSaveMeasurementsGoToHistoryWithoutSaveIconOrDialogs() {
        settings().putBoolean("AUTO_SAVE", true).commit();
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        // With auto save there is no save icon, and the working file already lies in the logs
        // folder.
        assertEquals(View.GONE, main.ivSave.getVisibility());
        assertEquals(logs(), main.recorder.currentFile.getParentFile());

        Statistic before = main.statistic;
        TestSupport.click(main.findViewById(R.id.iv_reset));
        // Reset replaces the statistic without asking, and the new file is again under logs.
        assertNotSame(before, main.statistic);
        assertEquals(logs(), main.recorder.currentFile.getParentFile());
        TestSupport.runFor(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // dialog() is null if no dialog was shown in this test, so both null and a hidden dialog
        // pass.
        assertTrue(dialog() == null || !dialog().isShowing());
    }

    @Test
    public void calibrationRejectsBadInputAndIsShownSignedInTheUnit() {
        // UNIT 2 shows values in B, a tenth of the dB figure, so a -3 dB calibration reads "-0.3".
        settings().putInt("UNIT", 2).commit();
        AppUtils.setCalibration(app(), -3f);
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        assertEquals("-0.3", s(main.tvCalibration));

        TestSupport.click(main.tvCalibration);
        EditText input = dialog().findViewById(R.id.ed_max_value);
        View error = dialog().findViewById(R.id.tv_msg_err);
        assertEquals("-0.3", s(input));
        assertEquals("B", s(dialog().findViewById(R.id.tv_unit)));
        // Empty and non-numeric input both show the error and keep the dialog open. Setting new
        // text hides the error again, which the check before each OK proves on the second round.
        for (String bad : new String[]{"", "abc"}) {
            input.setText(bad);
            assertTrue(error.getVisibility() != View.VISIBLE);
            clickIn(dialog(), R.id.tv_ok);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertTrue(dialog().isShowing());
        }
        input.setText("0.5");
        clickIn(dialog(), R.id.tv_ok);
        // "0.5" entered in B is stored as 5 dB and shown with an explicit plus sign.
        assertEquals(5f, AppUtils.getCalibration(main), 0.001f);
        assertEquals("+0.5", s(main.tvCalibration));
    }

    @Test
    public void backWithoutUnsavedSamplesRatesOnceThenOffersTheExitDialogWhenAdsShow() {
        // AUTO_RUN off leaves no unsaved samples. RATE_EXIT_COUNT 2, a first launch four hours
        // back and a set installer package are the settings under which the first back is expected
        // to open the store listing.
        settings().putBoolean("AUTO_RUN", false).putInt("RATE_EXIT_COUNT", 2)
            .putLong("FIRST_LAUNCH_TIME", System.currentTimeMillis() - 4 * 3600_000L).commit();
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        waitForBannerOtherThan(null);
        main.onBackPressed();
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());
        later(100);
        assertTrue(main.isFinishing());

        View first = AdHelper.bannerView;
        MainActivity second = start().get();
        // Waiting for a banner other than the first screen's ensures the check below sees the
        // second screen's banner.
        waitForBannerOtherThan(first);
        second.onBackPressed();
        TestSupport.idle();
        DialogExitFragment exit = (DialogExitFragment) second.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        // The exit dialog hosts the current banner in its container. Cancel dismisses it, and the
        // next back opens it again.
        assertSame(exit.llAdsContainerExit, AdHelper.bannerView.getParent());
        TestSupport.click(exit.getDialog().findViewById(R.id.tv_cancel));
        assertFalse(exit.getDialog() != null && exit.getDialog().isShowing());
        second.onBackPressed();
        TestSupport.idle();
        exit = (DialogExitFragment) second.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        TestSupport.click(exit.getDialog().findViewById(R.id.tv_exit));
        later(250);
        assertTrue(second.isFinishing());
        // Exit finishes the screen without starting any activity, so the rating page is not
        // offered a second time.
        assertNull(shadowOf(app()).getNextStartedActivity());

        MainActivity third = start().get();
        // With no active network, back finishes at once and no exit dialog is shown.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    /**
     * Polls until AdHelper holds a banner that is not null, not the old one, and visible, so a
     * test can tell a new screen's banner from the previous one's.
     */
    static void waitForBannerOtherThan(View old) {
        waitFor(() -> AdHelper.bannerView != old && AdHelper.bannerView != null && AdHelper.bannerView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void maxLevelAndCalibrationChangesFromSettingsApply() {
        settings().putInt("OMETER_FACE", 2).commit();
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        settings().putFloat("MAX_VALUE", 50f).commit();
        send("ACTION_MAX_LEVEL_CHANGED");
        // The broadcast pushes the new maximum into the chart axis and the meter without
        // restarting the screen.
        assertEquals(50f, main.mChart.getAxisLeft().axisMaximum, 0.01f);
        assertEquals(50f, main.ometerDb.getMaxValue(), 0.01f);
        TestSupport.runFor(1000);
        assertEquals("50", s(main.tvCurValue));

        AppUtils.setCalibration(app(), -15f);
        send("ACTION_CALIBRATION_CHANGED");
        assertEquals("-15", s(main.tvCalibration));
        TestSupport.runFor(1000);
        // A calibration of -15 shifts the 60 dB tone to 45.
        assertEquals("45", s(main.tvCurValue));
    }
}
