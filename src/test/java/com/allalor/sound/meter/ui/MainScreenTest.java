/*
 * Drives the real MainActivity under Robolectric, one test per main-screen job, with a
 * ToneMicrophone tone as the audio input: amplitude 1000 reads as 60 dB and 10000 as 80 dB. Each
 * test installs the tone, starts the screen through start(), lets time run, then checks views, the
 * statistic, chart data, dialogs or saved files. Every started controller goes into the static
 * STARTED list. resetStatics clears ad and recorder statics before each test, and endScreens
 * pauses, stops and destroys the listed screens afterwards. The static helpers are also imported
 * by MainScreenRulesTest. Samples come every 300 ms, so counts, elapsed time and chart x values
 * are derived from that step.
 */
package com.allalor.sound.meter.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allalor.sound.meter.decibel.R;
import com.github.mikephil.charting.plot.ChartEntry;
import com.github.mikephil.charting.plot.LineSeries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.listener.NoiseLevelViewHolder;
import model.Statistic;
import recorder.NoiseRecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, one test each: the real screen, a tone as the microphone. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Shared by both test classes. Only start() and started() add to it, and endScreens empties
     * it.
     */
    static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    @Before
    public void resetStatics() {
        AdsGateTest.resetAds();
        // Without this, the recorder's static path would still point at the previous test's file.
        NoiseRecorder.currentFilePath = null;
    }

    /** Ends the screens a test started, so their sampling threads end. */
    @After
    public void endScreens() {
        for (ActivityController<MainActivity> screen : STARTED) {
            try {
                // Screens the test already finished or recreated may throw here, and that is
                // ignored.
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // ended by the test
            }
        }
        STARTED.clear();
    }

    static ActivityController<MainActivity> start() {
        // Starts the screen through TestSupport.startMain and registers it for teardown.
        return started(TestSupport.startMain());
    }

    /**
     * Used directly for controllers built another way, such as the permission test's, so teardown
     * still ends them.
     */
    static ActivityController<MainActivity> started(ActivityController<MainActivity> screen) {
        STARTED.add(screen);
        return screen;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences.Editor settings() {
        // Mode 0 is MODE_PRIVATE. Callers chain puts and end with commit, which writes
        // synchronously before the screen starts.
        return app().getSharedPreferences("settings", 0).edit();
    }

    static void send(String action) {
        // The action gets the app's action prefix and is limited to this package. Idling the main
        // looper lets the receivers run before the test checks results.
        app().sendBroadcast(new Intent("com.allalor.sound.meter.decibel." + action).setPackage(app().getPackageName()));
        TestSupport.idle();
    }

    static AlertDialog dialog() {
        // Returns the latest AlertDialog Robolectric saw, or null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void clickIn(AlertDialog dialog, int id) {
        TestSupport.click(dialog.findViewById(id));
    }

    static String s(View text) {
        return ((TextView) text).getText().toString();
    }

    static int bg(View view) {
        // Assumes the background is a ColorDrawable, and throws ClassCastException otherwise.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static int color(int res) {
        return app().getColor(res);
    }

    static int icon(MainActivity main) {
        // Returns the resource id the play/pause drawable was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(main.ivPlayPause.getDrawable()).getCreatedFromResId();
    }

    static boolean keepsScreenOn(MainActivity main) {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    static LineSeries series(MainActivity main) {
        // Index 0 is the level series the screen plots.
        return (LineSeries) main.mChart.getData().getDataSetByIndex(0);
    }

    /** Runs the main thread until done (the file worker is a thread of its own). */
    static void waitFor(BooleanSupplier done) {
        // Runs at most 100 rounds of 20 ms, about 2 s, then asserts, so a stuck condition fails
        // the test instead of hanging it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestSupport.runFor(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static File logs() {
        return new File(app().getFilesDir(), "logs");
    }

    /** Lets the main thread's clock run on. */
    static void later(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then, without
        // real waiting; used for countdowns and delayed finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void measureShowsTheLevelStatisticsTimeChartReferenceAndWarning() {
        ToneMicrophone.install(10000); // 80 dB, on the analog face (the default)
        MainActivity main = start().get();
        TestSupport.runFor(1500);

        // n is the number of 300 ms samples taken during the run.
        int n = main.statistic.count;
        assertEquals(View.VISIBLE, main.vgOmeterAnalogContainer.getVisibility());
        assertEquals(80f, main.ometerDb.curValue, 0.01f);
        assertEquals("80", s(main.tvMin));
        assertEquals("80", s(main.tvAvg));
        assertEquals("80", s(main.tvMax));
        // For n = 5, 5 * 3 / 10 = 1 gives "00:01", whole seconds by integer division. The
        // single-digit form holds while n stays under 34.
        assertEquals("00:0" + (n * 3 / 10), s(main.tvTotalTime));
        List<ChartEntry> points = series(main).entries;
        assertEquals(n, points.size());
        // The last point's x is n * 0.3 seconds, for example 1.5 when n is 5.
        assertEquals(n * 0.3f, points.get(n - 1).x, 0.01f);
        assertEquals(80f, points.get(n - 1).y, 0.01f);
        assertEquals("80 dB: " + main.getString(R.string.noise_refer_80), s(main.tvRefer));
        // An 80 dB level gets the warn colour.
        assertEquals(color(R.color.main_layout_warn), bg(main.vWarnLayout));
    }

    @Test
    public void deniedPermissionShowsTheMessageAndMeasuresOnlyWhenPlayIsTappedAgain() {
        ToneMicrophone.install(1000);
        // Built with setup() rather than start(), and registered through started() so teardown
        // still ends it.
        ActivityController<MainActivity> controller = started(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = controller.get();
        Object asked = shadowOf(main).getLastRequestedPermission();
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        main.onRequestPermissionsResult(1234, mic, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.msg_permission_fail), ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        TestSupport.runFor(700);
        // The same last-request object after pause and resume shows the screen did not ask again,
        // and no sampling thread exists.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        assertNull(main.samplingController.thread);

        TestSupport.click(main.ivPlayPause);
        // Tapping play asks for the permission again, and granting it then starts sampling.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        shadowOf(app()).grantPermissions(mic);
        main.onRequestPermissionsResult(1234, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.runFor(1000);
        assertTrue(main.statistic.count > 0);
    }

    @Test
    public void playPausePausesAndResumesTheSameSamplingThread() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        Thread sampler = main.samplingController.thread;
        // While sampling, the icon is ic_play and the keep-screen-on flag is set. While paused,
        // the icon is ic_pause and the flag is cleared.
        assertEquals(R.drawable.ic_play, icon(main));
        assertTrue(keepsScreenOn(main));

        TestSupport.click(main.ivPlayPause);
        int n = main.statistic.count;
        TestSupport.runFor(1000);
        // The count stays frozen while paused.
        assertEquals(n, main.statistic.count);
        assertEquals(R.drawable.ic_pause, icon(main));
        assertFalse(keepsScreenOn(main));

        TestSupport.click(main.ivPlayPause);
        TestSupport.runFor(1200);
        assertTrue(main.statistic.count > n);
        // Resuming reuses the same Thread object rather than starting another.
        assertSame(sampler, main.samplingController.thread);
        assertEquals(R.drawable.ic_play, icon(main));
        assertTrue(keepsScreenOn(main));
    }

    @Test
    public void resetAsksAboutUnsavedSamplesThenStartsAfresh() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        later(5000); // the recorder writes the pending samples to the temporary file
        File first = main.recorder.currentFile;
        // The file is written by the worker thread, so its existence is polled.
        waitFor(first::exists);
        View reset = main.findViewById(R.id.iv_reset);

        Statistic kept = main.statistic;
        TestSupport.click(reset);
        // Cancel closes the dialog and keeps the same statistic object.
        clickIn(dialog(), R.id.tv_cancel);
        assertFalse(dialog().isShowing());
        assertSame(kept, main.statistic);

        TestSupport.click(reset);
        clickIn(dialog(), R.id.tv_no);
        // No discards the run: a new statistic, an empty chart, and the temporary file deleted.
        assertNotSame(kept, main.statistic);
        assertEquals(0, series(main).getEntryCount());
        waitFor(() -> !first.exists());
        TestSupport.runFor(1000);
        assertTrue(main.statistic.count > 0);
        // Each sample adds exactly 300 ms, so 3 samples give 900.
        assertEquals(main.statistic.count * 300L, main.statistic.elapsedMillis);

        File second = main.recorder.currentFile;
        TestSupport.click(reset);
        // Yes saves, showing the success toast and moving the file into logs under the same name.
        clickIn(dialog(), R.id.tv_yes);
        assertEquals(main.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
        waitFor(new File(logs(), second.getName())::exists);
    }

    @Test
    public void saveIconMovesTheMeasurementIntoHistory() throws Exception {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        File temp = main.recorder.currentFile;
        assertEquals(View.VISIBLE, main.ivSave.getVisibility());

        TestSupport.click(main.ivSave);
        assertEquals(main.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.ivSave.getVisibility());
        File saved = new File(logs(), temp.getName());
        waitFor(saved::exists);
        assertFalse(temp.exists());
        // The first line ends with 60.0, the level of the 1000 tone.
        assertTrue(Files.readAllLines(saved.toPath()).get(0).endsWith("|60.0"));
    }

    @Test
    public void calibrationDialogStoresTheOffsetAndTheReadingsShiftByIt() {
        settings().putInt("OMETER_FACE", 2).commit();
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        assertEquals("60", s(main.tvCurValue));
        // A zero offset is shown as "±0" and a positive one with "+".
        assertEquals("±0", s(main.tvCalibration));

        TestSupport.click(main.tvCalibration);
        AlertDialog dialog = dialog();
        // The dialog opens filled with the current offset and the dB unit.
        assertEquals("0", s(dialog.findViewById(R.id.ed_max_value)));
        assertEquals("dB", s(dialog.findViewById(R.id.tv_unit)));
        ((EditText) dialog.findViewById(R.id.ed_max_value)).setText("5");
        clickIn(dialog, R.id.tv_ok);
        assertFalse(dialog.isShowing());
        assertEquals("+5", s(main.tvCalibration));
        TestSupport.runFor(1000);
        // The +5 offset shifts the 60 dB tone to 65.
        assertEquals("65", s(main.tvCurValue));
    }

    @Test
    public void noiseReferenceDialogHighlightsTheLiveLevel() {
        ToneMicrophone tone = ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);

        TestSupport.click(main.tvRefer);
        AlertDialog dialog = dialog();
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // Row 6 is the 60 dB row, labelled "60dB", and row 8 is the row highlighted once the tone
        // reads 80 dB.
        assertEquals(color(R.color.noise_level_current), rowColor(list, 6));
        assertEquals(color(R.color.noise_level_normal), rowColor(list, 8));
        assertEquals("60dB", s(row(list, 6).level));

        // The amplitude of the running tone changes, and the highlight moves while the dialog
        // stays open.
        tone.amplitude = 10000;
        TestSupport.runFor(1200);
        assertEquals(color(R.color.noise_level_normal), rowColor(list, 6));
        assertEquals(color(R.color.noise_level_current), rowColor(list, 8));

        clickIn(dialog, R.id.iv_close);
        assertFalse(dialog.isShowing());
        // Closing the dialog clears the screen's referAdapter field.
        assertNull(main.referAdapter);
    }

    static NoiseLevelViewHolder row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only in a layout pass, so it is measured and laid
        // out at 600x3000 first. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        return (NoiseLevelViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static int rowColor(RecyclerView list, int position) {
        // Reads the text colour of the row's level description.
        return row(list, position).levelDesc.getCurrentTextColor();
    }

    @Test
    public void meterFaceSwitchesAndIsRemembered() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        assertEquals(View.GONE, main.vgDigitalContainer.getVisibility());
        // The digital button shows the digital container and hides the analog one as INVISIBLE,
        // not GONE.
        TestSupport.click(main.ivBtChangeOmeterDigital);
        assertEquals(View.VISIBLE, main.vgDigitalContainer.getVisibility());
        assertEquals(View.INVISIBLE, main.vgOmeterAnalogContainer.getVisibility());
        TestSupport.runFor(1000);
        assertEquals("60", s(main.tvCurValue));

        // A second screen opens on the digital face, so the choice is stored.
        MainActivity again = start().get();
        assertEquals(View.VISIBLE, again.vgDigitalContainer.getVisibility());
    }

    @Test
    public void themeSwitchKeepsTheMeasurement() {
        ToneMicrophone.install(1000);
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        TestSupport.runFor(1000);
        // Pausing first lets the test show that the paused state survives the theme switch.
        TestSupport.click(main.ivPlayPause);
        int n = main.statistic.count;
        File file = main.recorder.currentFile;

        TestSupport.click(main.findViewById(R.id.iv_theme));
        // The theme click recreates the activity, so controller.get() now returns a new instance.
        // It keeps the count, chart entries, file and paused icon.
        MainActivity again = controller.get();
        assertEquals(color(R.color.light_bg), bg(again.rootLayout));
        assertEquals(n, again.statistic.count);
        assertEquals(n, series(again).getEntryCount());
        assertEquals(file, again.recorder.currentFile);
        assertEquals(R.drawable.ic_pause, icon(again));
        TestSupport.runFor(700);
        // No samples are added after recreation, so it is still paused.
        assertEquals(n, again.statistic.count);
        // A newly started screen also opens light, so the theme is stored, and a second click
        // returns to dark.
        assertEquals(color(R.color.light_bg), bg(start().get().rootLayout));

        TestSupport.click(again.findViewById(R.id.iv_theme));
        assertEquals(color(R.color.dark_bg), bg(controller.get().rootLayout));
    }

    @Test
    public void upsideDownShowsTheGuideOnceThenFlips() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        View flip = main.findViewById(R.id.iv_upside_down);
        TestSupport.click(flip);
        // The first flip shows the guide, and its OK applies reverse portrait.
        AlertDialog guide = dialog();
        assertEquals(main.getString(R.string.msg_guide_upsidedown), s(guide.findViewById(R.id.tv_msg)));
        clickIn(guide, R.id.tv_ok);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, main.getRequestedOrientation());

        TestSupport.click(flip);
        // The second flip shows no new dialog, since the latest dialog is still the guide, and
        // returns to portrait.
        assertSame(guide, dialog());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void countdownDelaysTheStartAndBackCancelsIt() {
        // A 3-second countdown with AUTO_RUN off. SHOW_DLG_CONFIRM_SAVE off lets the later reset
        // go straight to the countdown.
        settings().putInt("TIME_COUNTDOWN", 3).putBoolean("AUTO_RUN", false)
            .putBoolean("SHOW_DLG_CONFIRM_SAVE", false).commit();
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        assertNull(main.samplingController.thread);
        // Without auto run there is no sampling thread and the icon shows the paused state.
        assertEquals(R.drawable.ic_pause, icon(main));

        TestSupport.click(main.ivPlayPause);
        assertEquals(View.VISIBLE, main.vgCountdown.getVisibility());
        assertEquals("3", s(main.tvCountTime));
        later(1000);
        // The digit drops once a second, and no sampling starts before the countdown ends at 3 s.
        assertEquals("2", s(main.tvCountTime));
        assertNull(main.samplingController.thread);
        later(2000);
        assertEquals(View.GONE, main.vgCountdown.getVisibility());
        TestSupport.runFor(1000);
        assertTrue(main.statistic.count > 0);

        TestSupport.click(main.findViewById(R.id.iv_reset));
        assertEquals(View.VISIBLE, main.vgCountdown.getVisibility());
        main.onBackPressed();
        // Back during a countdown hides it without finishing the screen. Four seconds later the
        // count is still 0, so sampling never restarted.
        assertEquals(View.GONE, main.vgCountdown.getVisibility());
        assertFalse(main.isFinishing());
        later(4000);
        TestSupport.runFor(700);
        assertEquals(0, main.statistic.count);
    }

    @Test
    public void backWithUnsavedSamplesOffersToSaveThenExits() {
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        main.onBackPressed();
        // No discards the run, and the screen finishes after a short delay.
        clickIn(dialog(), R.id.tv_no);
        later(300);
        assertTrue(main.isFinishing());

        main = start().get();
        TestSupport.runFor(1000);
        File temp = main.recorder.currentFile;
        main.onBackPressed();
        clickIn(dialog(), R.id.tv_yes);
        later(300);
        assertTrue(main.isFinishing());
        waitFor(new File(logs(), temp.getName())::exists);
        // Only the Yes run saved a file, so logs holds exactly one.
        assertEquals(1, logs().list().length);
    }

    @Test
    public void aUnitChangeFromSettingsRedrawsTheScreen() {
        settings().putInt("OMETER_FACE", 2).commit();
        ToneMicrophone.install(1000);
        MainActivity main = start().get();
        TestSupport.runFor(1000);
        TestSupport.click(main.ivPlayPause);

        // UNIT 2 switches to B, so 60 dB becomes 6. The chart entry, axis maximum (12) and meter
        // maximum all follow the same tenth scale, even while paused.
        settings().putInt("UNIT", 2).commit();
        send("ACTION_UNIT_CHANGED");
        assertEquals("6", s(main.tvCurValue));
        assertEquals("B", s(main.tvUnit));
        assertEquals("6", s(main.tvMax));
        assertEquals("6 B: " + main.getString(R.string.noise_refer_60), s(main.tvRefer));
        assertEquals(6f, series(main).getEntryForIndex(0).y, 0.01f);
        assertEquals(12f, main.mChart.getAxisLeft().axisMaximum, 0.01f);
        assertEquals("B", main.ometerDb.getUnit());
        assertEquals(12f, main.ometerDb.getMaxValue(), 0.01f);
    }
}
