/*
 * Handles the confirm press of three input dialogs, with action choosing the branch and how the
 * untyped extra and extra2 fields are cast. Each branch trims the EditText text and then does one
 * of three things: it closes the dialog when the text equals the current value, stores the change,
 * or shows an error in the dialog's error TextView and leaves the dialog open. Changes go to the
 * SharedPreferences file "index_logs", the log file on disk and the owning activity's list or
 * labels. The activity passed in must therefore be the subclass that the action expects.
 */
package com.allalor.sound.meter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;
import model.LogEntry;

import java.io.File;
import java.io.Serializable;

/**
 * Confirm button of the input dialogs: action 0 edits a log note (HisActivity),
 * action 1 renames a log file (HisDetailActivity), action 2 sets the calibration (MainActivity).
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Held as the base type and cast in onClick to HisActivity, HisDetailActivity or MainActivity
     * according to action.
     */
    public final BaseActivity activity;
    public final EditText input;
    public final AlertDialog dialog;
    /**
     * Payloads whose meaning depends on action: for 0 the current note and its LogEntry, for 1 the
     * error TextView and a two-element name array, for 2 the current calibration text and the
     * error TextView.
     */
    public final Object extra, extra2;
    /**
     * Selects the branch in onClick; 0 and 1 come from the second constructor, and 2 is fixed by
     * the first.
     */
    public final int action;

    // MainActivity
    public DialogClickListener(MainActivity activity, EditText input, TextView tvError, String currentValue, AlertDialog dialog) {
        // For this action extra holds the current calibration text and extra2 holds the error view, the
        // opposite of action 1.
        this.action = 2;
        this.activity = activity;
        this.input = input;
        this.extra = currentValue;
        this.extra2 = tvError;
        this.dialog = dialog;
    }

    // HisActivity and HisDetailActivity
    public DialogClickListener(BaseActivity activity, EditText input, Object extra, Serializable extra2, AlertDialog dialog, int action) {
        // The caller supplies the action, so extra and extra2 must be the types that action's
        // branch casts them to.
        this.action = action;
        this.activity = activity;
        this.input = input;
        this.extra = extra;
        this.extra2 = extra2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every other action value falls to the calibration case, so the activity cast there must
        // match.
        switch (action) {
            case 0: {
                HisActivity hisActivity = (HisActivity) activity;
                String currentValue = (String) extra;
                LogEntry entry = (LogEntry) extra2;
                // Null text counts as empty, and trimming means a whitespace-only entry becomes an
                // empty note.
                String note = (input.getText() == null ? "" : input.getText().toString()).trim();
                // A null current note compares as "", so an empty input on an entry without a note
                // writes nothing; only a real change touches storage and the list.
                if (!note.equals(currentValue == null ? "" : currentValue)) {
                    entry.note = note;
                    String fileName = entry.fileName;
                    // The note is stored under a key derived from the file name, which is also
                    // where the history loader and the rename branch read it.
                    SharedPreferences.Editor editor = hisActivity.getSharedPreferences("index_logs", Context.MODE_PRIVATE).edit();
                    editor.putString(AppUtils.noteKey(fileName), note);
                    editor.apply();
                    // The row is found by the entry's position in logItems, so only that row is
                    // redrawn.
                    hisActivity.adapter.notifyItemChanged(hisActivity.logItems.indexOf(entry));
                }
                // The dialog closes whether or not the note changed.
                dialog.dismiss();
                return;
            }
            case 1: {
                HisDetailActivity detailActivity = (HisDetailActivity) activity;
                TextView tvError = (TextView) extra;
                // name without extension, extension
                String[] oldName = (String[]) extra2;
                // A null text gets the same empty-name error as blank text, and the dialog stays
                // open.
                if (input.getText() == null) {
                    tvError.setText(R.string.msg_file_name_empty);
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    String text = input.getText().toString();
                    if (text != null && !text.trim().isEmpty()) {
                        String newName = text.trim();
                        // The input is compared with the name without its extension, so confirming
                        // the unchanged name closes the dialog without touching the disk.
                        if (newName.equals(oldName[0])) {
                            dialog.dismiss();
                        } else {
                            File oldFile = detailActivity.logFile.file;
                            // The old extension is re-appended in the same directory; if oldName
                            // were {"a", ".txt"} and the input were "b", the target would be
                            // "b.txt".
                            File newFile = new File(oldFile.getParentFile(), newName + oldName[1]);
                            // An existing target is refused before renaming, so no file is
                            // replaced and the user can edit the name in the open dialog.
                            if (newFile.exists()) {
                                tvError.setText(R.string.msg_file_name_exist);
                                tvError.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    // renameTo reports failure by returning false, which gets the
                                    // same toast as an exception.
                                    if (oldFile.renameTo(newFile)) {
                                        String oldFileName = oldFile.getName();
                                        String newFileName = newFile.getName();
                                        // move the cached info of the log to the new file name;
                                        // the note is read where it is stored, as the cached info
                                        // is null once the file has grown
                                        LogEntry cached = AppUtils.loadLogInfo(detailActivity, oldFileName);
                                        // The cached info and note are read before the old name's
                                        // entries are removed, otherwise they would be lost.
                                        SharedPreferences prefs = detailActivity.getSharedPreferences("index_logs", Context.MODE_PRIVATE);
                                        String note = prefs.getString(AppUtils.noteKey(oldFileName), null);
                                        AppUtils.removeLogInfo(detailActivity, oldFileName);
                                        // An empty or missing note is not copied, so the new name
                                        // gets no note key.
                                        if (note != null && !note.isEmpty()) {
                                            prefs.edit().putString(AppUtils.noteKey(newFileName), note).apply();
                                        }
                                        if (cached != null) {
                                            AppUtils.saveLogInfo(detailActivity, newFileName, cached);
                                            long time = cached.time;
                                            // The start time is copied only when it is positive,
                                            // so a zero time from the cache is not saved.
                                            if (time > 0L) {
                                                AppUtils.saveLogTime(detailActivity, newFileName, time);
                                            }
                                        }
                                        // The detail screen's entry now points at the new file, so
                                        // its later actions use the new name.
                                        detailActivity.logFile.setFile(newFile);
                                        detailActivity.tvLogFileName.setText(detailActivity.logFile.fileName);
                                        Intent intent = new Intent();
                                        intent.putExtra("NEW_FILE_PATH", newFile.getAbsolutePath());
                                        // RESULT_OK carries the new absolute path back to the
                                        // screen that opened this one.
                                        detailActivity.setResult(Activity.RESULT_OK, intent);
                                        AppUtils.showToast(detailActivity, R.string.msg_rename_file_ok);
                                    } else {
                                        AppUtils.showToast(detailActivity, R.string.msg_rename_file_failed);
                                    }
                                } catch (Exception e) {
                                    AppUtils.showToast(detailActivity, R.string.msg_rename_file_failed);
                                }
                                // The dialog closes after both success and failure, unlike the
                                // existing-name case, which keeps it open.
                                dialog.dismiss();
                            }
                        }
                    } else {
                        tvError.setText(R.string.msg_file_name_empty);
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) activity;
                TextView tvError = (TextView) extra2;
                String currentValue = (String) extra;
                if (input.getText() == null) {
                    tvError.setText(R.string.input_max_invalid_value);
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    String text = input.getText().toString();
                    if (text != null && !text.trim().isEmpty()) {
                        String value = text.trim();
                        // The trimmed input is compared with the current text exactly, so "10"
                        // against "10.0" counts as a change and is parsed and saved.
                        if (value.equals(currentValue)) {
                            dialog.dismiss();
                        } else {
                            try {
                                // Non-numeric input throws here, and the catch shows the error and
                                // keeps the dialog open.
                                float parsed = Float.parseFloat(value);
                                // In unit 2 (B) the input is multiplied by 10, so the calibration
                                // is saved in dB.
                                AppUtils.setCalibration(mainActivity, AppUtils.getUnitType(mainActivity) == 2 ? parsed * 10.0F : parsed);
                                // Refreshes the calibration shown in the main screen before the
                                // dialog closes.
                                mainActivity.updateCalibrationText();
                                dialog.dismiss();
                            } catch (Exception e) {
                                tvError.setText(R.string.input_max_invalid_value);
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        tvError.setText(R.string.input_max_invalid_value);
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }


}
