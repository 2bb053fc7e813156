/*
 * Shows one log entry, received as a serializable intent extra and kept in logFile, which every
 * action reads. The title is shown at once, while the content stays hidden behind a progress
 * overlay and a HisDetailLoadTask with argument 0 runs. The buttons delete the entry through a
 * confirm dialog, share its file, rename it through a custom dialog, or fetch the file with a
 * HisDetailLoadTask using argument 1. Fetching is guarded by fetchingLogFile.
 */
package com.allalor.sound.meter.ui;

import app.listener.DialogDismissListener;
import app.listener.HideOnTextChangeWatcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.ConfirmCallback;

import com.github.mikephil.charting.charts.LineChart;
import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;
import model.LogEntry;

public class HisDetailActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.chart1)
    LineChart mChart;

    @BindView(R.id.layout_progress)
    View vProgress;

    @BindView(R.id.ll_content)
    View vgContent;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_notes)
    TextView tvNotes;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.tv_min)
    TextView tvMin;

    @BindView(R.id.tv_max)
    TextView tvMax;

    @BindView(R.id.tv_avg)
    TextView tvAvg;

    @BindView(R.id.tv_refer)
    TextView tvRefer;

    @BindView(R.id.tv_log_file_name)
    TextView tvLogFileName;

    @BindView(R.id.iv_rename_file)
    ImageView ivRename;

    @BindView(R.id.iv_get_file)
    View vButtonGetFile;

    @BindView(R.id.line_notes)
    View vLineNote;

    @BindView(R.id.ll_item_notes)
    View vItemNote;

    public LogEntry logFile;
    /**
     * Set by onGetLogFile before it starts a fetch task; while it is true, further taps on the
     * get-file button do nothing.
     */
    public boolean fetchingLogFile = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logFile = null;

        Intent intent = getIntent();
        if (intent != null) logFile = (LogEntry) intent.getSerializableExtra("LOG_FILE_INFO");

        // Without an entry the screen closes before setContentView, so no views are bound and no
        // task is started.
        if (logFile == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_his_detail);
        ButterKnife.bind(this);

        tvTitle.setText(AppUtils.formatTitle(logFile.titleData));

        vgContent.setVisibility(View.GONE);
        vProgress.setVisibility(View.VISIBLE);

        // The get-file button is kept visible only on API level 30 (VERSION_CODES.R) and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            vButtonGetFile.setVisibility(View.GONE);
        }

        new HisDetailLoadTask(this, 0).execute();
    }

    @OnClick(R.id.iv_delete)
    public void onDeleteFile() {
        ConfirmCallback onConfirm = new ConfirmCallback(this, 14);
        showConfirmDialog(getString(R.string.mi_delete), getString(R.string.dlg_his_delete_msg), onConfirm);
    }

    @OnClick(R.id.iv_share)
    public void onShareFile() {
        AppUtils.shareFile(this, logFile.file.getAbsolutePath());
    }

    @OnClick(R.id.iv_rename_file)
    public void onRenameLogFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewDlg = LayoutInflater.from(this).inflate(R.layout.dlg_rename_log_file, null);
        builder.setView(viewDlg);
        // This local tvTitle is the dialog's own title view and shadows the activity field of the
        // same name.
        TextView tvTitle = viewDlg.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.rename_file);
        EditText edFileName = viewDlg.findViewById(R.id.ed_file_name);
        ImageView ivClear = viewDlg.findViewById(R.id.iv_clear);
        TextView tvError = viewDlg.findViewById(R.id.tv_msg_err);
        String[] fileNme = new String[2];
        String input = logFile.fileName;
        // The name is split at the last dot so only the base name is edited: "noise.log.txt" gives
        // ["noise.log", ".txt"], and a name with no dot gives [name, ""].
        int pos = input.lastIndexOf(".");
        if (pos >= 0) {
            fileNme[1] = input.substring(pos);
            fileNme[0] = input.substring(0, pos);
        } else {
            fileNme[1] = "";
            fileNme[0] = input;
        }
        edFileName.setText(fileNme[0]);
        ivClear.setOnClickListener(new com.google.android.material.datepicker.ClearTextListener(edFileName, 1));
        edFileName.addTextChangedListener(new HideOnTextChangeWatcher(tvError, 0));
        AlertDialog dlg = builder.create();
        // Taps outside do not close the dialog; the cancel and OK buttons get their own listeners
        // below.
        dlg.setCanceledOnTouchOutside(false);

        TextView btCancel = viewDlg.findViewById(R.id.tv_cancel);
        TextView btOk = viewDlg.findViewById(R.id.tv_ok);

        btCancel.setOnClickListener(new DialogDismissListener(dlg, 5));
        // The OK listener receives the edit field, the error view, the split name array and the
        // dialog, so it can read the new base name alongside the kept extension.
        btOk.setOnClickListener(new DialogClickListener(this, edFileName, tvError, fileNme, dlg, 1));

        dlg.show();
    }

    @OnClick(R.id.iv_get_file)
    public void onGetLogFile() {
        if (fetchingLogFile) return;
        fetchingLogFile = true;
        new HisDetailLoadTask(this, 1).execute();
    }

}
