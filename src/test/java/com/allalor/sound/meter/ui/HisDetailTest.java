/*
 * Robolectric tests of the log detail screen reached by tapping a history row. They check what it
 * shows, renaming, copying the log to the public Documents folder, sharing, deleting, and how the
 * list reflects those changes. Logs are written with HistoryTest's helpers and the history screen
 * is opened. openDetail passes the started intent through a Parcel before launching the detail, so
 * the LogEntry extra is serialized as it would be between processes. returnTo feeds the detail's
 * result back to the history screen, which is how renames and deletes reach the list.
 */
package com.allalor.sound.meter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.allalor.sound.meter.decibel.R;
import com.github.mikephil.charting.plot.ChartEntry;
import com.github.mikephil.charting.plot.Series;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import model.LogEntry;
import recorder.NoiseRecorder;

import static com.allalor.sound.meter.ui.HistoryTest.app;
import static com.allalor.sound.meter.ui.HistoryTest.cached;
import static com.allalor.sound.meter.ui.HistoryTest.dialog;
import static com.allalor.sound.meter.ui.HistoryTest.log;
import static com.allalor.sound.meter.ui.HistoryTest.openHistory;
import static com.allalor.sound.meter.ui.HistoryTest.row;
import static com.allalor.sound.meter.ui.HistoryTest.text;
import static com.allalor.sound.meter.ui.HistoryTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HisDetailTest {

    /**
     * The intent the history started, kept so returnTo can match the result to the request.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        // The detail shares content URIs too, so the same FileProvider reset is needed.
        HistoryTest.forgetEarlierTests();
    }

    @After
    public void tearDown() {
        // One test marks a file as being recorded; clearing the static path keeps later tests from
        // seeing that.
        NoiseRecorder.currentFilePath = null;
    }

    /** Taps a history row and opens the detail screen with the intent as Android hands it over (parcelled). */
    private HisDetailActivity openDetail(HisActivity his, int position) {
        TestSupport.click(row(his, position).itemView);
        opened = shadowOf(his).getNextStartedActivity();
        // A write and read through a Parcel gives the detail a deserialized copy of the LogEntry,
        // not the history's own object.
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        HisDetailActivity detail = TestSupport.start(HisDetailActivity.class, delivered).get();
        // The content view stays hidden until the background read of the log finishes.
        until(() -> detail.vgContent.getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Hands the detail screen's result back to the history, as closing it does. */
    private void returnTo(HisActivity his, HisDetailActivity detail) {
        // receiveResult calls the history's onActivityResult with the code and data the detail
        // set, as closing it would.
        shadowOf(his).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static File copyOf(String name) {
        // Target of the copy action: Documents/SoundMeter/<name> in public storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SoundMeter/" + name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theDetailShowsTheLogsChartAndStats() throws Exception {
        // With unit 2 stored, values are shown with a "B" suffix at a tenth of the dB number: 40 →
        // 4, 80 → 8.
        app().getSharedPreferences("settings", 0).edit().putInt("UNIT", 2).commit();
        // Ten samples 300 ms apart span 9 gaps = 2.7 s, shown as 00:03. Alternating 40 and 80
        // average 60, shown as 6 B, and the reference text is the one for 60.
        log("a.txt", "2024-03-05 10:20:30.000", 40, 80, 40, 80, 40, 80, 40, 80, 40, 80);
        HisDetailActivity detail = openDetail(openHistory(), 0);

        assertEquals("Tue, 05 Mar 2024 10:20", text(detail.tvTitle));
        assertEquals("00:03", text(detail.tvDuration));
        assertEquals("4 B", text(detail.tvMin));
        assertEquals("8 B", text(detail.tvMax));
        assertEquals("6 B", text(detail.tvAvg));
        assertEquals("6 B: " + app().getString(R.string.noise_refer_60), text(detail.tvRefer));
        assertEquals("a.txt", text(detail.tvLogFileName));
        // No note is stored, so the note row is hidden; rename is offered because the file is not
        // being recorded.
        assertEquals(View.GONE, detail.vItemNote.getVisibility());
        assertEquals(View.VISIBLE, detail.ivRename.getVisibility());
        Series series = (Series) detail.mChart.getData().getDataSetByIndex(0);
        assertEquals(10, series.getEntryCount());
        // The second point sits at x 0.6, and its y of 8 shows the chart also uses the chosen
        // unit.
        ChartEntry second = series.getEntryForIndex(1);
        assertEquals(0.6f, second.x, 0.001f);
        assertEquals(8f, second.y, 0.001f);
    }

    @Test
    public void aNoteIsShownAndTheFileBeingRecordedCannotBeRenamed() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        HistoryTest.addNote(his, 0, "street");
        // Marking a.txt as the file being recorded hides the rename button on its detail.
        NoiseRecorder.currentFilePath = a.getAbsolutePath();
        HisDetailActivity detail = openDetail(his, 0);

        assertEquals(View.VISIBLE, detail.vItemNote.getVisibility());
        assertEquals("street", text(detail.tvNotes));
        assertEquals(View.GONE, detail.ivRename.getVisibility());
    }

    @Test
    public void renameMovesTheFileWithItsInfoAndNote() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        HisActivity his = openHistory();
        HistoryTest.addNote(his, 0, "street");
        HisDetailActivity detail = openDetail(his, 0);
        TestSupport.click(detail.ivRename);
        AlertDialog rename = dialog();
        EditText name = rename.findViewById(R.id.ed_file_name);
        // The dialog pre-fills the name without ".txt"; typing "quiet" gives quiet.txt in the same
        // folder.
        assertEquals("a", name.getText().toString());
        name.setText("quiet");
        TestSupport.click(rename.findViewById(R.id.tv_ok));

        File renamed = new File(a.getParentFile(), "quiet.txt");
        assertFalse(rename.isShowing());
        assertTrue(renamed.exists() && !a.exists());
        assertEquals("quiet.txt", text(detail.tvLogFileName));
        assertEquals(app().getString(R.string.msg_rename_file_ok), ShadowToast.getTextOfLatestToast());
        // Cached info and the note under the old name are removed. The note follows the file, as
        // the check at 640 shows.
        assertFalse(cached("info_a.txt") || cached("note_a.txt"));

        returnTo(his, detail);
        // After returnTo, tapping row 0 opens the renamed file, so the list's entry was updated
        // from the result.
        TestSupport.click(row(his, 0).itemView);
        assertEquals(renamed, ((LogEntry) shadowOf(his).getNextStartedActivity().getSerializableExtra("LOG_FILE_INFO")).file);
        assertEquals("street", text(row(openHistory(), 0).tvLocation));
    }

    @Test
    public void renameRefusesAnEmptyOrTakenNameAndTheSameNameOnlyCloses() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        log("b.txt", "2024-03-04 10:20:30.000", 60);
        HisDetailActivity detail = openDetail(openHistory(), 0);
        TestSupport.click(detail.ivRename);
        AlertDialog rename = dialog();
        EditText name = rename.findViewById(R.id.ed_file_name);
        View error = rename.findViewById(R.id.tv_msg_err);

        // The clear button empties the field; OK then shows the empty-name error. Editing hides
        // the error as INVISIBLE, not GONE.
        TestSupport.click(rename.findViewById(R.id.iv_clear));
        TestSupport.click(rename.findViewById(R.id.tv_ok));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app().getString(R.string.msg_file_name_empty), text(error));
        name.setText("b");
        assertEquals(View.INVISIBLE, error.getVisibility());
        // "b" is taken by b.txt, so OK shows the exists error, keeps the dialog open and leaves
        // a.txt in place.
        TestSupport.click(rename.findViewById(R.id.tv_ok));
        assertEquals(app().getString(R.string.msg_file_name_exist), text(error));
        assertTrue(rename.isShowing() && a.exists());

        // Keeping the current name only closes the dialog and leaves RESULT_CANCELED, so the
        // history has nothing to update.
        name.setText("a");
        TestSupport.click(rename.findViewById(R.id.tv_ok));
        assertFalse(rename.isShowing());
        assertTrue(a.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void getFileCopiesTheLogToDocumentsAndSaysWhere() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50, 60);
        HisDetailActivity detail = openDetail(openHistory(), 0);
        TestSupport.click(detail.vButtonGetFile);
        // The copy runs in the background; fetchingLogFile clears when it ends, whether or not it
        // succeeded.
        until(() -> !detail.fetchingLogFile);

        assertEquals(read(a), read(copyOf("a.txt")));
        // The toast is the message prefix followed by the folder, relative to public storage.
        assertEquals(app().getString(R.string.msg_prefix_copy_log_file_ok) + " Documents/SoundMeter/",
                ShadowToast.getTextOfLatestToast());
        // The copy is passed to the media scanner so other apps can see it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copyOf("a.txt").getAbsolutePath()));
    }

    @Test
    public void anUpToDateCopyIsKeptAnOldOneReplacedAndAFailureSaidSo() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50, 60);
        File copy = copyOf("a.txt");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // A copy 1 s newer than the log is kept as it is; after backdating it to 1 s older, it is
        // overwritten.
        copy.setLastModified(a.lastModified() + 1000);
        HisDetailActivity detail = openDetail(openHistory(), 0);
        TestSupport.click(detail.vButtonGetFile);
        until(() -> !detail.fetchingLogFile);
        assertEquals("kept", read(copy));

        copy.setLastModified(a.lastModified() - 1000);
        TestSupport.click(detail.vButtonGetFile);
        until(() -> !detail.fetchingLogFile);
        assertEquals(read(a), read(copy));

        // SoundMeter is a plain file: the folder cannot be made
        copy.delete();
        copy.getParentFile().delete();
        // A plain file now sits at the folder's path, so the folder cannot be created and the
        // failure toast is shown.
        Files.write(copy.getParentFile().toPath(), "in the way".getBytes(StandardCharsets.UTF_8));
        TestSupport.click(detail.vButtonGetFile);
        until(() -> !detail.fetchingLogFile);
        assertEquals(app().getString(R.string.msg_system_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailSharesAndDeletesTheLogAndTheListDropsIt() throws Exception {
        File a = log("a.txt", "2024-03-05 10:20:30.000", 50);
        log("b.txt", "2024-03-04 10:20:30.000", 60);
        HisActivity his = openHistory();
        HisDetailActivity detail = openDetail(his, 0);
        TestSupport.click(detail.findViewById(R.id.iv_share));
        // Share starts a chooser; the real send intent is its EXTRA_INTENT and carries the log's
        // content URI.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(HistoryTest.URI + "a.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        TestSupport.click(detail.findViewById(R.id.iv_delete));
        assertEquals(app().getString(R.string.dlg_his_delete_msg), text(dialog().findViewById(R.id.tv_msg)));
        // Confirming deletes the file and its cached info and closes the screen, with no result
        // intent.
        TestSupport.click(dialog().findViewById(R.id.tv_ok));
        assertTrue(detail.isFinishing());
        assertFalse(a.exists() || cached("info_a.txt"));
        assertNull(shadowOf(detail).getResultIntent());

        returnTo(his, detail);
        TestSupport.idle();
        // After the result comes back, the list keeps only b.txt.
        assertEquals(1, his.adapter.getItemCount());
        assertEquals("2024-03-04 10:20:30", text(row(his, 0).tvTime));
    }
}
