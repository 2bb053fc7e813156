/*
 * Binds saved noise-log entries to list rows. Each row shows time, duration, an optional note,
 * min/max/average levels in the user's unit, and a reference text for the average. Rows are tinted
 * by average level. The shared selectionMode flag and selectedItems list switch every row between
 * a more-options button and a checkbox that shows whether its entry is selected. Clicks on the
 * button, the checkbox and the whole row go to HisItemClickListener instances, which are created
 * on each bind with the holder and the entry.
 */
package com.allalor.sound.meter.ui;

import app.listener.ActivityRef;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalor.sound.meter.decibel.R;

import java.util.ArrayList;

import level.LevelMapper;
import model.LogEntry;
import utils.AppUtils;

public final class HisAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    /**
     * Holds the ticked entries. contains() uses the equality LogEntry defines, which decides each
     * checkbox's state.
     */
    public final ArrayList selectedItems;
    /**
     * When true, rows show checkboxes instead of the more button. The adapter only sets it to
     * false in the constructor, so code that flips it must also refresh the rows.
     */
    public boolean selectionMode;
    public final ActivityRef listener;

    /**
     * The holder keeps its adapter so that binding and click handling can reach the context and
     * selection state through it.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final HisAdapter adapter;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_duration) TextView tvDuration;
        @BindView(R.id.tv_location) TextView tvLocation;
        @BindView(R.id.tv_min) TextView tvMin;
        @BindView(R.id.tv_max) TextView tvMax;
        @BindView(R.id.tv_avg) TextView tvAvg;
        @BindView(R.id.tv_refer) TextView tvRefer;
        @BindView(R.id.iv_more) View ivMore;
        @BindView(R.id.iv_checkbox) ImageView ivCheckbox;

        public ViewHolder(HisAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }
    }

    public HisAdapter(ArrayList items, Context context, ActivityRef listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.selectedItems = new ArrayList();
        this.selectionMode = false;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_item_his, parent, false);
        return new ViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        LogEntry data = (LogEntry) items.get(position);
        HisAdapter adapter = myHolder.adapter;

        Resources.Theme theme = adapter.context.getTheme();
        int colorResId;
        TypedValue typedValue = new TypedValue();

        // The higher bound is checked first: an average of 95 gets the error color, 75 the warning
        // color, and 60 the theme color.
        if (data.avg >= 90) {
            colorResId = R.color.ometer_circle_error;
        } else if (data.avg >= 70) {
            colorResId = R.color.ometer_circle_warn;
        } else {
            // The theme attribute resolves to a color resource id, so every branch hands a
            // resource id to ContextCompat.
            theme.resolveAttribute(R.attr.his_list_item_title_color, typedValue, true);
            colorResId = typedValue.resourceId;
        }

        myHolder.tvTime.setTextColor(ContextCompat.getColor(adapter.context, colorResId));
        myHolder.tvDuration.setTextColor(ContextCompat.getColor(adapter.context, colorResId));
        myHolder.tvTime.setText(AppUtils.formatTime(data.time));
        // Duration is divided by 1000 before formatting, so a stored 90500 is formatted as 90.
        myHolder.tvDuration.setText(AppUtils.formatDuration(data.duration / 1000));

        // A null or empty note hides the location line. It must be set back to VISIBLE otherwise,
        // because recycled rows keep their old visibility.
        if (data.note == null || data.note.isEmpty()) {
            myHolder.tvLocation.setVisibility(View.GONE);
        } else {
            myHolder.tvLocation.setVisibility(View.VISIBLE);
            myHolder.tvLocation.setText(data.note);
        }

        // The unit type is read once and shared by the three level texts below.
        int unitMode = AppUtils.getUnitType(adapter.context);

        String minLabel = adapter.context.getString(R.string.label_min);
        String minValue = AppUtils.formatLevel(data.min, unitMode);
        myHolder.tvMin.setText(minLabel + ": " + minValue);

        String maxLabel = adapter.context.getString(R.string.label_max);
        String maxValue = AppUtils.formatLevel(data.max, unitMode);
        myHolder.tvMax.setText(maxLabel + ": " + maxValue);

        String avgLabel = adapter.context.getString(R.string.label_avg);
        String avgValue = AppUtils.formatLevel(data.avg, unitMode);
        myHolder.tvAvg.setText(avgLabel + ": " + avgValue);

        // The reference text is chosen from the level index of the average, not the max.
        myHolder.tvRefer.setText(com.google.common.base.NoiseReference.referText(LevelMapper.getLevelIndex(data.avg), adapter.context,
                AppUtils.getUnitType(adapter.context)));

        // Both branches set both views' visibility, because a recycled holder may come from the
        // other mode.
        if (adapter.selectionMode) {
            myHolder.ivMore.setVisibility(View.GONE);
            myHolder.ivCheckbox.setVisibility(View.VISIBLE);

            if (adapter.selectedItems.contains(data)) {
                myHolder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_24);
            } else {
                myHolder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_outline_blank_24);
            }
        } else {
            myHolder.ivMore.setVisibility(View.VISIBLE);
            myHolder.ivCheckbox.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so they capture this row's current entry. The last
        // argument differs per view: 0 for more, 1 for the checkbox, 2 for the row.
        myHolder.ivMore.setOnClickListener(new HisItemClickListener(myHolder, data, 0));
        myHolder.ivCheckbox.setOnClickListener(new HisItemClickListener(myHolder, data, 1));
        myHolder.itemView.setOnClickListener(new HisItemClickListener(myHolder, data, 2));
    }
}
