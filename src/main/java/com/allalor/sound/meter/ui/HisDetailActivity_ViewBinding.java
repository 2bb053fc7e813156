/*
 * Connects HisDetailActivity to its inflated layout. The constructor looks up each bound view by
 * id, stores it in the activity's fields and wires click listeners for rename, get-file, share and
 * delete, and unbind undoes both. ButterKnife.bind in the activity's onCreate finds this class by
 * name, so the name must stay the activity's name plus _ViewBinding. Base bindings from the
 * superclass are set first and cleared last.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.allalor.sound.meter.decibel.R;

import app.listener.HisDetailAction;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;

public class HisDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    public HisDetailActivity target;

    public View renameButton;
    public View getFileButton;
    public View shareButton;
    public View deleteButton;

    public HisDetailActivity_ViewBinding(HisDetailActivity target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredView throws if the layout lacks the id, and castView throws if the view is
        // not of the given class; the quoted descriptions appear only in those errors.
        target.mChart = castView(findRequiredView(view, R.id.chart1, "field 'mChart'"), R.id.chart1, "field 'mChart'", LineChart.class);
        target.vProgress = findRequiredView(view, R.id.layout_progress, "field 'vProgress'");
        target.vgContent = findRequiredView(view, R.id.ll_content, "field 'vgContent'");
        target.tvTitle = castView(findRequiredView(view, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNotes = castView(findRequiredView(view, R.id.tv_notes, "field 'tvNotes'"), R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.tvDuration = castView(findRequiredView(view, R.id.tv_duration, "field 'tvDuration'"), R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvMin = castView(findRequiredView(view, R.id.tv_min, "field 'tvMin'"), R.id.tv_min, "field 'tvMin'", TextView.class);
        target.tvMax = castView(findRequiredView(view, R.id.tv_max, "field 'tvMax'"), R.id.tv_max, "field 'tvMax'", TextView.class);
        target.tvAvg = castView(findRequiredView(view, R.id.tv_avg, "field 'tvAvg'"), R.id.tv_avg, "field 'tvAvg'", TextView.class);
        target.tvRefer = castView(findRequiredView(view, R.id.tv_refer, "field 'tvRefer'"), R.id.tv_refer, "field 'tvRefer'", TextView.class);
        target.tvLogFileName = castView(findRequiredView(view, R.id.tv_log_file_name, "field 'tvLogFileName'"), R.id.tv_log_file_name, "field 'tvLogFileName'", TextView.class);
        // The rename view is both a field and a click target, so it is looked up once, stored in
        // ivRename as an ImageView and kept in renameButton for unbind.
        View renameView = findRequiredView(view, R.id.iv_rename_file, "field 'ivRename' and method 'onRenameLogFile'");
        target.ivRename = castView(renameView, R.id.iv_rename_file, "field 'ivRename'", ImageView.class);
        renameButton = renameView;
        renameButton.setOnClickListener(new HisDetailAction(target, 0));

        // The get-file view is bound the same way; the activity may hide it, but the listener is
        // attached whatever its visibility.
        View getFileView = findRequiredView(view, R.id.iv_get_file, "field 'vButtonGetFile' and method 'onGetLogFile'");
        target.vButtonGetFile = getFileView;
        getFileButton = getFileView;
        getFileButton.setOnClickListener(new HisDetailAction(target, 1));

        target.vLineNote = findRequiredView(view, R.id.line_notes, "field 'vLineNote'");
        target.vItemNote = findRequiredView(view, R.id.ll_item_notes, "field 'vItemNote'");

        shareButton = findRequiredView(view, R.id.iv_share, "method 'onShareFile'");
        // Indexes 0 to 3 give each button its own HisDetailAction; they follow the binding order
        // here, not the order of the handler methods in the activity.
        shareButton.setOnClickListener(new HisDetailAction(target, 2));

        deleteButton = findRequiredView(view, R.id.iv_delete, "method 'onDeleteFile'");
        deleteButton.setOnClickListener(new HisDetailAction(target, 3));
    }

    @Override
    public final void unbind() {
        HisDetailActivity target = this.target;
        // Clearing target first makes a repeated unbind throw; after that every activity field and
        // listener set in the constructor is released before the superclass unbinds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mChart = null;
        target.vProgress = null;
        target.vgContent = null;
        target.tvTitle = null;
        target.tvNotes = null;
        target.tvDuration = null;
        target.tvMin = null;
        target.tvMax = null;
        target.tvAvg = null;
        target.tvRefer = null;
        target.tvLogFileName = null;
        target.ivRename = null;
        target.vButtonGetFile = null;
        target.vLineNote = null;
        target.vItemNote = null;

        renameButton.setOnClickListener(null);
        renameButton = null;

        getFileButton.setOnClickListener(null);
        getFileButton = null;

        shareButton.setOnClickListener(null);
        shareButton = null;

        deleteButton.setOnClickListener(null);
        deleteButton = null;

        super.unbind();
    }
}
