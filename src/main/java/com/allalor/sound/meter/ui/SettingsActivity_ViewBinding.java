/*
 * Binds SettingsActivity's text, switch and container fields and wires each row by position. The
 * index into ROW_IDS is both the SettingsItemAction kind and the row's place in rows. The index
 * into switches is the SettingsSwitchListener kind. unbind clears the fields, detaches every
 * switch and row listener, and then unbinds the base, and only the first call succeeds.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.allalor.sound.meter.decibel.R;

import app.listener.SettingsItemAction;
import app.listener.SettingsSwitchListener;

/**
 * Binds the settings fields, attaches SettingsItemAction (kinds 0 to 12, one per row) and the
 * three SettingsSwitchListeners (0 AUTO_SAVE, 1 LEVEL_NOTIFY, 2 AUTO_RUN).
 */
public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingsActivity target;

    /** The clickable rows, in SettingsItemAction kind order. */
    private View[] rows;
    /**
     * Kept so unbind can detach the switch listeners after the activity's switch fields are
     * cleared.
     */
    private SwitchCompat[] switches;

    /**
     * ROW_IDS and ROW_METHODS are read with the same index, so they must stay the same length and
     * order. Reordering changes which handler a row runs and breaks the rows[5] lookup below.
     */
    private static final int[] ROW_IDS = {
            R.id.ll_item_qa,
            R.id.ll_item_unit,
            R.id.ll_item_max_level,
            R.id.ll_item_countdown,
            R.id.ll_item_rate,
            R.id.ll_item_remove_ads,
            R.id.ll_item_auto_save,
            R.id.ll_item_level_notify,
            R.id.ll_item_auto_run,
            R.id.ll_item_feedback,
            R.id.ll_item_his,
            R.id.ll_item_share,
            R.id.ll_item_adjust_param
    };

    private static final String[] ROW_METHODS = {
            "method 'onClickItemQA'",
            "method 'onClickItemUnit'",
            "method 'onClickItemSetMax'",
            "method 'onClickItemCountdown'",
            "method 'onClickItemRate'",
            "field 'vItemRemoveAds' and method 'onClickItemRemoveAds'",
            "method 'onClickItemAutoSave'",
            "method 'onClickItemLevelNotify'",
            "method 'onClickItemAutoRun'",
            "method 'onClickItemFeedback'",
            "method 'onClickItemHis'",
            "method 'onClickItemShare'",
            "method 'onClickAdjustParam'"
    };

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        // The base binding attaches iv_back.
        super(target, source);
        this.target = target;

        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvMaxLevelVal = Utils.findRequiredViewAsType(source, R.id.tv_max_level_val, "field 'tvMaxLevelVal'", TextView.class);
        target.tvCountdownVal = Utils.findRequiredViewAsType(source, R.id.tv_countdown_val, "field 'tvCountdownVal'", TextView.class);
        target.vgAdsContainer = Utils.findRequiredViewAsType(source, R.id.vg_ads_container, "field 'vgAdsContainer'", ViewGroup.class);

        target.swAutoSave = Utils.findRequiredViewAsType(source, R.id.sw_auto_save, "field 'swAutoSave'", SwitchCompat.class);
        target.swLevelNotify = Utils.findRequiredViewAsType(source, R.id.sw_level_notify, "field 'swLevelNotify'", SwitchCompat.class);
        target.swAutoRun = Utils.findRequiredViewAsType(source, R.id.sw_auto_run, "field 'swAutoRun'", SwitchCompat.class);
        // The index is the SettingsSwitchListener kind.
        switches = new SwitchCompat[]{target.swAutoSave, target.swLevelNotify, target.swAutoRun};
        // The switches receive their listeners here, before onCreate calls setChecked, which is
        // why those calls write the stored values back.
        for (int kind = 0; kind < switches.length; kind++) {
            switches[kind].setOnCheckedChangeListener(new SettingsSwitchListener(target, kind));
        }

        rows = new View[ROW_IDS.length];
        for (int kind = 0; kind < ROW_IDS.length; kind++) {
            // The description only names the row in the exception thrown when the id is missing
            // from the layout.
            View row = Utils.findRequiredView(source, ROW_IDS[kind], ROW_METHODS[kind]);
            rows[kind] = row;
            row.setOnClickListener(new SettingsItemAction(target, kind));
        }
        // Index 5 is ll_item_remove_ads, the one row the activity also needs as a field, so it can
        // hide the row on resume.
        target.vItemRemoveAds = rows[5];
    }

    @Override
    public final void unbind() {
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvUnit = null;
        target.tvMaxLevelVal = null;
        target.tvCountdownVal = null;
        target.vgAdsContainer = null;
        target.swAutoSave = null;
        target.swLevelNotify = null;
        target.swAutoRun = null;
        target.vItemRemoveAds = null;

        // Listeners are detached through the arrays, because the activity fields were just set to
        // null.
        for (SwitchCompat sw : switches) {
            sw.setOnCheckedChangeListener(null);
        }
        switches = null;
        for (View row : rows) {
            row.setOnClickListener(null);
        }
        rows = null;

        // The base binding is cleared after this class's bindings, the reverse of construction.
        super.unbind();
    }
}
