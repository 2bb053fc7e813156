/*
 * Routes clicks on a history list row to a behaviour chosen by action. The behaviours share state
 * through the row's HisAdapter, namely its selectedItems list and selectionMode flag. Selection
 * changes swap the checkbox icon on the holder directly instead of rebinding the row. The menu
 * case builds a PopupWindow whose four buttons each get a HisItemMenuClickListener with codes 0 to
 * 3 and the same window.
 */
package com.allalor.sound.meter.ui;

import app.listener.ActivityRef;
import app.listener.HisItemMenuClickListener;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.allalor.sound.meter.decibel.R;

import model.LogEntry;

import java.util.ArrayList;

/**
 * Action 0 opens the item's more-menu, action 1 toggles the checkbox,
 * any other action selects the item in selection mode or opens its details.
 */
public final class HisItemClickListener implements View.OnClickListener {
    /**
     * Gives access to the adapter that owns the shared selection state, and to the row's views.
     */
    public final HisAdapter.ViewHolder holder;
    /**
     * The row's entry, which is added to or removed from the selection, or passed to the menu and
     * the detail screen.
     */
    public final LogEntry logFile;
    public final int action;


    public HisItemClickListener(HisAdapter.ViewHolder holder, LogEntry logFile, int action) {
        this.action = action;
        this.holder = holder;
        this.logFile = logFile;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // The adapter's listener is the hosting HisActivity, which the popup and its menu
                // listeners need.
                ActivityRef listener = holder.adapter.listener;
                View ivMore = holder.ivMore;
                HisActivity activity = (HisActivity) listener;
                PopupWindow window = new PopupWindow(activity);
                View content = LayoutInflater.from(activity).inflate(R.layout.popup_his_item_more, null);
                window.setContentView(content);
                // Each menu listener gets the window so it can act on it after a button is
                // pressed.
                content.findViewById(R.id.iv_view).setOnClickListener(new HisItemMenuClickListener(activity, logFile, window, 0));
                content.findViewById(R.id.iv_share).setOnClickListener(new HisItemMenuClickListener(activity, logFile, window, 1));
                content.findViewById(R.id.iv_add_note).setOnClickListener(new HisItemMenuClickListener(activity, logFile, window, 2));
                content.findViewById(R.id.iv_delete).setOnClickListener(new HisItemMenuClickListener(activity, logFile, window, 3));
                content.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The window height is taken from the content's measured height, while the width
                // wraps its content.
                window.setHeight(content.getMeasuredHeight());
                window.setOutsideTouchable(true);
                // With outside touch and focus enabled, a tap outside the popup or the back key
                // closes it.
                window.setFocusable(true);
                // Shown below the row's more icon.
                window.showAsDropDown(ivMore);
                break;
            }

            case 1: {
                HisAdapter adapter = holder.adapter;
                ArrayList selectedItems = adapter.selectedItems;
                // Membership uses the list's contains, so a second tap on the same entry removes
                // it and shows the empty box.
                if (selectedItems.contains(logFile)) {
                    selectedItems.remove(logFile);
                    holder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_outline_blank_24);
                } else {
                    selectedItems.add(logFile);
                    holder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_24);
                }
                break;
            }

            default: {
                HisAdapter adapter = holder.adapter;
                // While selection mode is on, tapping the row does the same toggle as the checkbox
                // instead of opening details.
                if (adapter.selectionMode) {
                    ArrayList selectedItems = adapter.selectedItems;
                    if (selectedItems.contains(logFile)) {
                        selectedItems.remove(logFile);
                        holder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_outline_blank_24);
                    } else {
                        selectedItems.add(logFile);
                        holder.ivCheckbox.setImageResource(R.drawable.ic_baseline_check_box_24);
                    }
                } else {
                    HisActivity activity = (HisActivity) adapter.listener;
                    Intent intent = new Intent(activity, HisDetailActivity.class);
                    // Request code 123 has to match the one checked when the detail activity
                    // returns its result; currentLogFile keeps the entry that needs updating.
                    intent.putExtra("LOG_FILE_INFO", logFile);
                    // currentLogFile is set before the detail screen starts, so the activity knows
                    // which entry a returned result applies to.
                    activity.currentLogFile = logFile;
                    activity.startActivityForResult(intent, 123);
                }
            }
        }
    }
}
