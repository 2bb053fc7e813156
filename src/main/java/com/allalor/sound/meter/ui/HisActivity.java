/*
 * Shows a list of log entries, each backed by a file, and lets the user clean the whole history or
 * pick several entries to delete or share. onCreate binds the views, hands logItems to a
 * HisAdapter and starts a HisLoadTask. The adapter's selectionMode and selectedItems are shared
 * state: the multi-select buttons read them, and setSelectMode resets them. Destructive actions
 * first show a confirm dialog. deleteItems and cleanAll take that dialog, show the progress
 * overlay, start their background task and then dismiss it. A result from a launched screen under
 * request code 123 removes or updates currentLogFile in the list.
 */
package com.allalor.sound.meter.ui;

import app.listener.ActivityRef;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.ConfirmCallback;
import handler.ListActionHandler;

import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;
import model.LogEntry;

import java.io.File;
import java.util.ArrayList;

public class HisActivity extends BaseActivity implements ActivityRef {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.layout_progress)
    View vProgress;

    @BindView(R.id.ll_group_main)
    ViewGroup vgBtMain;

    @BindView(R.id.ll_group_del_mul)
    ViewGroup vgBtDelMul;

    public HisAdapter adapter;
    /**
     * Backing list given to the adapter; onActivityResult removes from it by index and notifies
     * the adapter with that same position.
     */
    public ArrayList<LogEntry> logItems;
    /**
     * Entry whose launched screen's result is awaited; onActivityResult ignores results while this
     * is null.
     */
    public LogEntry currentLogFile;

    // Starts deleting the given items in the background and closes the confirm dialog.
    public static void deleteItems(HisActivity activity, ArrayList list, AlertDialog dialog) {
        HisDeleteTask task = new HisDeleteTask(activity, list);
        // The overlay is made visible before execute so it shows while the task runs; the dialog
        // is dismissed only after the task has been started.
        activity.vProgress.setVisibility(View.VISIBLE);
        task.execute();
        dialog.dismiss();
    }

    // Starts cleaning the whole history in the background and closes the confirm dialog.
    public static void cleanAll(HisActivity activity, AlertDialog dialog) {
        // Same task class as the initial load in onCreate, but constructed with argument 1 instead
        // of 0.
        HisLoadTask task = new HisLoadTask(activity, 1);
        activity.vProgress.setVisibility(View.VISIBLE);
        task.execute();
        dialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his);
        ButterKnife.bind(this);
        // The list must exist before the adapter is built, since the adapter is constructed with
        // this reference.
        logItems = new ArrayList();
        adapter = new HisAdapter(logItems, this, this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        // Loading starts only after the adapter is attached to the RecyclerView.
        new HisLoadTask(this, 0).execute();
    }

    @OnClick(R.id.iv_clean)
    public void cleanAllHis() {
        // On an empty list no confirm dialog is shown at all.
        if (logItems.isEmpty()) return;
        ConfirmCallback onConfirm = new ConfirmCallback(this, 13);
        showConfirmDialog(getString(R.string.dlg_title_clean_his), getString(R.string.msg_confirm_clean_his), onConfirm);
    }

    @OnClick(R.id.iv_select_mul)
    public void changeModeSelectMul() {
        if (logItems.isEmpty()) return;
        setSelectMode(true);
    }

    /**
     * Both branches clear the selection and redraw every row; vgBtMain's visibility also records
     * the current mode, which onBackPressed reads.
     */
    public final void setSelectMode(boolean selectMul) {
        if (selectMul) {
            adapter.selectionMode = true;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            vgBtMain.setVisibility(View.GONE);
            vgBtDelMul.setVisibility(View.VISIBLE);
        } else {
            vgBtMain.setVisibility(View.VISIBLE);
            vgBtDelMul.setVisibility(View.GONE);
            adapter.selectionMode = false;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.iv_del_mul)
    public void deleteMul() {
        // The adapter's selection list itself is handed on to ListActionHandler below.
        ArrayList<LogEntry> selectedItems = adapter.selectedItems;
        if (selectedItems.isEmpty()) {
            AppUtils.showToast(this, R.string.msg_no_item_to_delete);
            return;
        }

        // The selected count is appended on a new line in brackets, so three selected entries give
        // the confirm message followed by a line reading [3].
        showConfirmDialog(getString(R.string.mi_delete), getString(R.string.msg_confirm_delete_mul)
                + "\n[" + selectedItems.size() + "]", new ListActionHandler(3, this, selectedItems));
    }

    @OnClick(R.id.iv_share_mul)
    public void shareMul() {
        ArrayList<LogEntry> selectedItems = adapter.selectedItems;
        if (selectedItems.isEmpty()) {
            AppUtils.showToast(this, R.string.msg_no_item_to_delete);
            return;
        }

        Uri uDir;
        // Collects the backing file of each selected entry, in selection order.
        ArrayList<File> files = new ArrayList<>(selectedItems.size());
        for(LogEntry entry : selectedItems)
            files.add(entry.file);

        try {
            Intent intentShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intentShare.setType("text/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for(File f : files) {
                // FileProvider content URIs under this authority, together with the read-grant
                // flag, let the receiving app open the files.
                uDir = FileProvider.getUriForFile(this, "com.allalor.sound.meter.decibel.fileprovider", f);
                uris.add(uDir);
            }
            intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intentShare, getString(R.string.title_share_file)));
        } catch (Exception e) {
            // If building content URIs or starting the chooser throws, the share is retried with
            // URIs parsed from absolute paths and no read grant; a failure there is dropped
            // without notice.
            try {
                Intent intentShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intentShare.setType("text/*");
                ArrayList<Uri> uris = new ArrayList<>();
                for(File f : files) {
                    uris.add(Uri.parse(f.getAbsolutePath()));
                }
                intentShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(intentShare, getString(R.string.title_share_file)));
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 123 is handled here; every other code goes to the superclass.
        if(requestCode == 123) {
            if(resultCode == RESULT_OK && currentLogFile != null) {
                // With RESULT_OK, a null data intent drops the entry from the list, while a
                // non-empty NEW_FILE_PATH extra replaces its file in place.
                if(data == null) {
                    // deleted
                    int pos = logItems.indexOf(currentLogFile);
                    // indexOf compares with equals, so an entry that is not found leaves both the
                    // list and the adapter untouched.
                    if(pos >= 0) {
                        logItems.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    }
                } else {
                    String filePath = data.getStringExtra("NEW_FILE_PATH");
                    if(filePath != null && !filePath.isEmpty()) {
                        // renamed
                        currentLogFile.setFile(new File(filePath));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onToolbarBack() {
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        // A gone main button group means select mode is on, so back leaves select mode first
        // instead of closing the screen.
        if(vgBtMain.getVisibility() == View.GONE) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

}
