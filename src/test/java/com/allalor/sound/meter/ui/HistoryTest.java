/*
 * Robolectric tests of the history screen, which lists measurement logs kept under files/logs,
 * plus static helpers that HisDetailTest also imports. The helpers write logs in the line format a
 * measurement produces, start the screen and wait until its progress view is gone, find a row's
 * view holder, open a row's popup menu, add a note through it, and check keys in the "index_logs"
 * preferences. The tests cover ordering, per-log stats and cached info, deleting all or selected
 * logs, multi-select sharing, notes and the row menu. The screen loads and deletes off the main
 * thread, so waits run the main looper in real time.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.allalor.sound.meter.decibel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import model.LogEntry;
import utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The URI FileProvider gives a file under logs; expected share URIs are this prefix plus the
     * file name.
     */
    static final String URI = "content://com.allalor.sound.meter.decibel.fileprovider/logs/";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a log into files/logs as a measurement does: one value a line, 300 ms apart. */
    static File log(String name, String start, float... values) throws Exception {
        // The same pattern parses the start time and stamps each line; Locale.US keeps the digits
        // fixed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        long time = format.parse(start).getTime();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Line i is start + i × 300 ms, a '|', then the float as text; the second line for 80
            // reads "2024-03-05 10:20:30.300|80.0".
            text.append(format.format(new Date(time + i * 300L))).append('|').append(values[i]).append('\n');
        }
        return write(name, text.toString());
    }

    static File write(String name, String text) throws Exception {
        // The parent folder is created so the first write works. An existing file is overwritten,
        // which the growth tests rely on.
        File file = new File(app().getFilesDir(), "logs/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Waits (real time, running the main thread) for the app's background tasks. */
    static void until(BooleanSupplier done) {
        // Gives up with "timed out" after 3 s; each round runs 20 ms of main-thread work.
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestSupport.runFor(20);
        }
    }

    static HisActivity openHistory() {
        HisActivity his = TestSupport.start(HisActivity.class, new Intent(app(), HisActivity.class)).get();
        // The progress view goes GONE when the background load has finished.
        until(() -> his.vProgress.getVisibility() == View.GONE);
        return his;
    }

    static HisAdapter.ViewHolder row(HisActivity his, int position) {
        // Pending main-thread work runs first so the latest binding is laid out. The holder is
        // null for a position that is not laid out.
        TestSupport.idle();
        return (HisAdapter.ViewHolder) his.rvList.findViewHolderForAdapterPosition(position);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static AlertDialog dialog() {
        // Null when no alert dialog has been shown in this test, which
        // withNoLogsNothingIsAskedNorSelected relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens a row's "more" menu and returns the menu item. */
    static View menuItem(HisActivity his, int position, int id) {
        TestSupport.click(row(his, position).ivMore);
        // The popup opened by the click must be showing before the item is looked up in it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    static void addNote(HisActivity his, int position, String note) {
        TestSupport.click(menuItem(his, position, R.id.iv_add_note));
        ((EditText) dialog().findViewById(R.id.ed_notes)).setText(note);
        TestSupport.click(dialog().findViewById(R.id.tv_ok));
    }

    static boolean cached(String key) {
        // Per-log info and notes are cached here under keys such as info_a.txt and time_b.txt.
        return app().getSharedPreferences("index_logs", 0).contains(key);
    }

    @Before
    public void setUp() throws Exception {
        forgetEarlierTests();
    }

    /** FileProvider keeps the data dir of the first test that used it: forget it. */
    static void forgetEarlierTests() throws Exception {
        // Robolectric gives each test a new data directory. A cached entry left from an earlier
        // test would still point at the old root, so files of this test would not map to a URI.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theListShowsTheLogsNewestFirstInTheChosenUnit() throws Exception {
        app().getSharedPreferences("settings", 0).edit().putInt("UNIT", 2).commit();
        // c.txt has no usable line: the first has no '|' and the second's value is not a number.
        // It is left out, giving two rows. Rows are newest first: b (03-06) comes before a
        // (03-05).
        log("a.txt", "2024-03-05 10:20:30.000", 40, 80, 40, 80, 40, 80, 40, 80, 40, 80);
        log("b.txt", "2024-03-06 08:00:00.000", 70, 70);
        write("c.txt", "no value\n2024-03-07 09:00:00.000|loud\n");
        HisActivity his = openHistory();

        assertEquals(2, his.adapter.getItemCount());
        assertEquals("2024-03-06 08:00:00", text(row(his, 0).tvTime));
        HisAdapter.ViewHolder older = row(his, 1);
        assertEquals("2024-03-05 10:20:30", text(older.tvTime));
        assertEquals("00:03", text(older.tvDuration));
        // The list adds "Min:", "Max:" and "Avg:" labels, which the detail screen does not.
        assertEquals("Min: 4 B", text(older.tvMin));
        assertEquals("Max: 8 B", text(older.tvMax));
        assertEquals("Avg: 6 B", text(older.tvAvg));
        assertEquals("6 B: " + app().getString(R.string.noise_refer_60), text(older.tvRefer));
        // With no note stored, the location line is hidden.
        assertEquals(View.GONE, older.tvLocation.getVisibility());
    }

    @Test
    public void eachLogIsReadOnceThenItsCachedInfoIsUsedUntilItGrows() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50, 60);
        // The first open reads a.txt and caches its info. The rewrite has the same lines of the
        // same width, so the cached max 60 is still shown. A third line makes the file longer, and
        // it is read again.
        openHistory().finish();
        log("a.txt", "2024-03-05 10:20:30.000", 90, 90);
        assertEquals("Max: 60 dB", text(row(openHistory(), 0).tvMax));

        log("a.txt", "2024-03-05 10:20:30.000", 90, 90, 90);
        assertEquals("Max: 90 dB", text(row(openHistory(), 0).tvMax));
    }

    @Test
    public void cleanAllAsksThenDeletesEveryLogAndItsInfo() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        File b = log("b.txt", "2024-03-06 10:20:30.000", 60);
        HisActivity his = openHistory();
        TestSupport.click(his.findViewById(R.id.iv_clean));
        assertEquals(app().getString(R.string.msg_confirm_clean_his), text(dialog().findViewById(R.id.tv_msg)));
        TestSupport.click(dialog().findViewById(R.id.tv_ok));
        // Deleting runs in the background, and the progress view goes again when it ends.
        until(() -> his.vProgress.getVisibility() == View.GONE);

        assertEquals(0, his.adapter.getItemCount());
        assertFalse(a.exists() || b.exists());
        // One key per file is checked, of two kinds, so both info_ and time_ entries are removed.
        assertFalse(cached("info_a.txt") || cached("time_b.txt"));
    }

    @Test
    public void withNoLogsNothingIsAskedNorSelected() {
        HisActivity his = openHistory();
        // With an empty list, clean shows no dialog and select mode is not entered, so the main
        // bar stays visible.
        TestSupport.click(his.findViewById(R.id.iv_clean));
        assertNull(dialog());
        TestSupport.click(his.findViewById(R.id.iv_select_mul));
        assertEquals(View.VISIBLE, his.vgBtMain.getVisibility());
    }

    @Test
    public void selectedLogsAreDeletedAfterAskingWithTheirCount() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        File b = log("b.txt", "2024-03-06 10:20:30.000", 60);
        File c = log("c.txt", "2024-03-07 10:20:30.000", 70);
        HisActivity his = openHistory();
        // Select mode swaps each row's more button for a checkbox. A row tap and a checkbox click
        // both toggle selection.
        TestSupport.click(his.findViewById(R.id.iv_select_mul));
        assertEquals(View.VISIBLE, row(his, 0).ivCheckbox.getVisibility());
        assertEquals(View.GONE, row(his, 0).ivMore.getVisibility());
        TestSupport.click(row(his, 0).itemView);
        TestSupport.click(row(his, 2).ivCheckbox);
        // Row 2 shows the checked drawable once selected.
        assertEquals(R.drawable.ic_baseline_check_box_24, shadowOf(row(his, 2).ivCheckbox.getDrawable()).getCreatedFromResId());

        TestSupport.click(his.findViewById(R.id.iv_del_mul));
        // The number of selected logs is appended: two selected gives "\n[2]".
        assertEquals(app().getString(R.string.msg_confirm_delete_mul) + "\n[2]", text(dialog().findViewById(R.id.tv_msg)));
        // The paused executor holds the AsyncTask's background work until runAll. After that the
        // files are gone, but logItems still has 3 entries until the posted main-thread update
        // runs on idle.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        TestSupport.click(dialog().findViewById(R.id.tv_ok));
        // The shown list changes only on the main thread, with the adapter told of it.
        background.runAll();
        assertEquals(3, his.logItems.size());
        TestSupport.idle();

        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertEquals(1, his.adapter.getItemCount());
        assertEquals("2024-03-06 10:20:30", text(row(his, 0).tvTime));
        // After the delete, select mode ends and the main bar returns.
        assertEquals(View.VISIBLE, his.vgBtMain.getVisibility());
    }

    @Test
    public void selectedLogsAreSharedAsContentUris() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        log("b.txt", "2024-03-06 10:20:30.000", 60);
        HisActivity his = openHistory();
        TestSupport.click(his.findViewById(R.id.iv_select_mul));
        TestSupport.click(row(his, 0).itemView);
        TestSupport.click(row(his, 1).itemView);
        TestSupport.click(his.findViewById(R.id.iv_share_mul));

        Intent send = shadowOf(his).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The read grant lets the receiving app open the content URIs.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URIs follow the list order, newest first, so b comes before a.
        assertEquals(Arrays.asList(Uri.parse(URI + "b.txt"), Uri.parse(URI + "a.txt")), uris);
    }

    @Test
    public void withNothingSelectedDeleteAndShareSaySoAndBackLeavesSelectMode() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        TestSupport.click(his.findViewById(R.id.iv_select_mul));
        // With nothing selected, delete shows a toast instead of a dialog; share shows a second
        // toast and starts nothing.
        TestSupport.click(his.findViewById(R.id.iv_del_mul));
        assertNull(dialog());
        assertEquals(app().getString(R.string.msg_no_item_to_delete), ShadowToast.getTextOfLatestToast());
        TestSupport.click(his.findViewById(R.id.iv_share_mul));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(his).getNextStartedActivity());

        // With one row selected, the first back leaves select mode and clears the selection but
        // keeps the screen. A second back finishes it.
        TestSupport.click(row(his, 0).itemView);
        TestSupport.click(his.findViewById(R.id.iv_back));
        assertFalse(his.isFinishing());
        assertEquals(View.VISIBLE, his.vgBtMain.getVisibility());
        assertEquals(View.VISIBLE, row(his, 0).ivMore.getVisibility());
        assertTrue(his.adapter.selectedItems.isEmpty());
        TestSupport.click(his.findViewById(R.id.iv_back));
        assertTrue(his.isFinishing());
    }

    @Test
    public void aNoteAddedFromTheItemMenuIsStoredAndShownInTheList() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        // Surrounding spaces are trimmed. The note shows at once and again on a fresh open, so it
        // was stored.
        addNote(his, 0, " street ");

        assertFalse(dialog().isShowing());
        assertEquals("street", text(row(his, 0).tvLocation));
        assertEquals(View.VISIBLE, row(his, 0).tvLocation.getVisibility());
        assertEquals("street", text(row(openHistory(), 0).tvLocation));
    }

    @Test
    public void aNoteStaysShownAfterItsLogHasGrown() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        addNote(openHistory(), 0, "next to the fan");
        // The log grows, so its info is read again, but the note is kept under its own key and
        // still shows.
        log("a.txt", "2024-03-05 10:20:30.000", 50, 60);
        assertEquals("next to the fan", text(row(openHistory(), 0).tvLocation));
    }

    @Test
    public void anUnchangedNoteStoresNothing() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        TestSupport.click(menuItem(his, 0, R.id.iv_add_note));
        // OK with the note left empty closes the dialog and writes no note key.
        TestSupport.click(dialog().findViewById(R.id.tv_ok));

        assertFalse(dialog().isShowing());
        assertFalse(cached(AppUtils.noteKey("a.txt")));
    }

    @Test
    public void itemMenuViewOpensTheDetailAndShareOffersTheFile() throws Exception {
        log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        // View starts the detail screen with the row's LogEntry under LOG_FILE_INFO.
        TestSupport.click(menuItem(his, 0, R.id.iv_view));
        Intent detail = shadowOf(his).getNextStartedActivity();
        assertEquals(HisDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a.txt", ((LogEntry) detail.getSerializableExtra("LOG_FILE_INFO")).fileName);

        TestSupport.click(menuItem(his, 0, R.id.iv_share));
        Intent send = shadowOf(his).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(URI + "a.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Choosing share also closes the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void itemMenuDeleteAsksWithDateAndDurationThenDeletes() throws Exception {
        // Seven samples span 6 × 300 ms = 1.8 s, shown as 00:02. The dialog shows the start to the
        // minute.
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50, 50, 50, 50, 50, 50, 50);
        log("b.txt", "2024-03-06 10:20:30.000", 60);
        HisActivity his = openHistory();
        // a.txt is row 1 because b.txt is newer.
        TestSupport.click(menuItem(his, 1, R.id.iv_delete));
        assertEquals(app().getString(R.string.dlg_his_delete_msg) + "\n2024-03-05 10:20 [00:02]",
                text(dialog().findViewById(R.id.tv_msg)));
        TestSupport.click(dialog().findViewById(R.id.tv_ok));
        until(() -> his.vProgress.getVisibility() == View.GONE);

        assertFalse(a.exists());
        assertFalse(cached("info_a.txt"));
        assertEquals(1, his.adapter.getItemCount());
        assertEquals("2024-03-06 10:20:30", text(row(his, 0).tvTime));
    }
}
