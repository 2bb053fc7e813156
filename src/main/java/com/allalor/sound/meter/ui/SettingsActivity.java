/*
 * Builds the settings screen from stored preferences, and opens a dialog or another screen for
 * each row. The unit, max level and countdown dialogs only create their views here. Their OK
 * buttons hand the edit to UnitChangeClickListener or SettingsEditClickListener, which check and
 * save it. The three switch rows toggle their switch, and the switch's own listener then saves the
 * value. The banner ad is loaded from a posted task after creation, and the remove-ads row is
 * re-checked on every resume.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allalor.sound.meter.decibel.R;

import java.util.ArrayList;

import ads.consent.AdHelper;
import app.listener.BannerAdListener;
import app.listener.DialogDismissListener;
import app.listener.InvisibleOnTextChangeWatcher;
import app.listener.UnitRadioListener;
import model.QuestionAnswerItem;
import utils.AppUtils;

/**
 * Settings screen. Each row is bound to SettingsItemAction by kind (0 QA to 12 adjust params);
 * the three switches save themselves through SettingsSwitchListener.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Used both as the fallback link in onClickItemRate and as the link in the share text. The
     * package name is appended to it.
     */
    public static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * The QA dialog content: each row is a question followed by its answers (at most three, as
     * many as the QA row shows).
     */
    public static final int[][] QA_STRINGS = {
            {R.string.qa_accuracy_q, R.string.qa_accuracy_a1, R.string.qa_accuracy_a2},
            {R.string.qa_calibration_q, R.string.qa_calibration_a1, R.string.qa_calibration_a2},
            {R.string.qa_colors_q, R.string.qa_colors_a1, R.string.qa_colors_a2},
            {R.string.qa_unit_q, R.string.qa_unit_a1},
            {R.string.qa_history_q, R.string.qa_history_a1, R.string.qa_history_a2},
            {R.string.qa_background_q, R.string.qa_background_a1}
    };

    /** The unit being picked in the unit dialog (1 decibel, 2 bel), written by UnitRadioListener. */
    public int unit;
    /**
     * Set only by loadAdBanner, so it stays null until the posted task has run.
     */
    public AdView adView;

    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_max_level_val)
    TextView tvMaxLevelVal;
    @BindView(R.id.tv_countdown_val)
    TextView tvCountdownVal;
    @BindView(R.id.sw_auto_save)
    SwitchCompat swAutoSave;
    @BindView(R.id.sw_level_notify)
    SwitchCompat swLevelNotify;
    @BindView(R.id.sw_auto_run)
    SwitchCompat swAutoRun;
    @BindView(R.id.ll_item_remove_ads)
    View vItemRemoveAds;
    @BindView(R.id.vg_ads_container)
    ViewGroup vgAdsContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The stored values are read through AppUtils. The countdown is shown with an "s" suffix,
        // so a stored 10 appears as "10s".
        tvUnit.setText(AppUtils.getUnitLabel(this));
        updateMaxLevelText();
        tvCountdownVal.setText(AppUtils.getCountdownTime(this) + "s");
        // The switch listeners are already attached, so these writes store the same values back.
        swAutoSave.setChecked(!AppUtils.isAutoSaveDisabled(this));
        // LEVEL_NOTIFY and AUTO_RUN default to true when never saved. Auto-save is stored inverted
        // and read through isAutoSaveDisabled.
        swLevelNotify.setChecked(getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("LEVEL_NOTIFY", true));
        swAutoRun.setChecked(getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("AUTO_RUN", true));
        // The banner is loaded after the first layout pass (PostedTask kind 13 calls loadAdBanner).
        new Handler(Looper.getMainLooper()).post(new androidx.activity.PostedTask(this, 13));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once remove-ads is bought (possibly just now on RemoveAdsActivity) its row is hidden.
        boolean adFree = getSharedPreferences("ads_pref", Context.MODE_PRIVATE).getInt("pref_key_remove_ads", -1) == 1;
        vItemRemoveAds.setVisibility(adFree ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs from the posted PostedTask, after ButterKnife.bind, because vgAdsContainer must already
     * be bound.
     */
    public final void loadAdBanner() {
        adView = AdHelper.createBannerAd(this, getString(R.string.adsid_banner_main_top), AdSize.BANNER,
                new BannerAdListener(this, 2));
        AdHelper.attachAd(this, vgAdsContainer, adView);
    }

    /** Shows the max level in the current unit, e.g. "120 dB" or "12 B". */
    public final void updateMaxLevelText() {
        // getMaxLevel is passed with the unit type, so one stored level is printed in whichever
        // unit is selected.
        tvMaxLevelVal.setText(AppUtils.formatLevel(AppUtils.getMaxLevel(this), AppUtils.getUnitType(this)));
    }

    @OnClick(R.id.ll_item_qa)
    public void onClickItemQA() {
        // Each QA_STRINGS row becomes one QuestionAnswerItem for the dialog's list.
        ArrayList items = new ArrayList();
        for (int[] qa : QA_STRINGS) {
            ArrayList<String> answers = new ArrayList<>();
            // Index 0 is the question, so answers start at 1. For example, the unit row has length
            // 2 and yields the single answer qa_unit_a1.
            for (int i = 1; i < qa.length; i++) {
                answers.add(getString(qa[i]));
            }
            items.add(new QuestionAnswerItem(getString(qa[0]), answers));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_qa, null);
        builder.setView(dialogView);
        RecyclerView rvList = dialogView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new QuestionAnswerAdapter(items, this));
        AlertDialog dialog = builder.create();
        // Kind 10 only dismisses the dialog; no data is saved here.
        dialogView.findViewById(R.id.tv_close).setOnClickListener(new DialogDismissListener(dialog, 10));
        dialog.show();
    }

    @OnClick(R.id.ll_item_unit)
    public void onClickItemUnit() {
        int currentUnit = AppUtils.getUnitType(this);
        // Starting unit at the saved value means OK with no radio change sees an equal unit and
        // has nothing to save.
        unit = currentUnit;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_select_unit, null);
        builder.setView(dialogView);
        RadioGroup rgUnit = dialogView.findViewById(R.id.rg_unit);
        // Any saved unit other than 2 opens with decibel checked.
        rgUnit.check(currentUnit == 2 ? R.id.rb_bel : R.id.rb_decibel);
        rgUnit.setOnCheckedChangeListener(new UnitRadioListener(this));
        AlertDialog dialog = builder.create();
        // Outside taps are ignored, so only Cancel or OK closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new DialogDismissListener(dialog, 11));
        // OK compares the picked unit with the one the dialog opened with and saves a change.
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new UnitChangeClickListener(this, currentUnit, dialog));
        dialog.show();
    }

    @OnClick(R.id.ll_item_max_level)
    public void onClickItemSetMax() {
        // The stored max level is converted to the current unit before editing, so the user types
        // in the unit shown beside the field.
        float maxLevel = AppUtils.convertLevel(AppUtils.getMaxLevel(this), AppUtils.getUnitType(this));
        // The max level accepts decimals and uses action 0. The countdown below accepts whole
        // numbers only and uses action 1.
        showInputDialog(getString(R.string.settings_max_level), AppUtils.formatValue(maxLevel),
                AppUtils.getUnitLabel(this), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 0);
    }

    @OnClick(R.id.ll_item_countdown)
    public void onClickItemCountdown() {
        showInputDialog(getString(R.string.settings_countdown), "" + AppUtils.getCountdownTime(this), "s",
                InputType.TYPE_CLASS_NUMBER, 1);
    }

    /**
     * The input dialog for the max level (action 0) and the countdown (action 1); OK is checked and
     * saved by SettingsEditClickListener.
     */
    public final void showInputDialog(String title, String currentValue, String unitLabel, int inputType, int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_input_max_value, null);
        builder.setView(dialogView);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        EditText edValue = dialogView.findViewById(R.id.ed_max_value);
        TextView tvUnitLabel = dialogView.findViewById(R.id.tv_unit);
        TextView tvErr = dialogView.findViewById(R.id.tv_msg_err);

        tvTitle.setText(title);
        edValue.setInputType(inputType);
        edValue.setText(currentValue);
        // Places the cursor after the prefilled value so typing appends to it.
        edValue.setSelection(edValue.getText().length());
        tvUnitLabel.setText(unitLabel);
        // INVISIBLE instead of GONE keeps room for the message, so the dialog does not change size
        // when an error appears. The same view goes to the watcher and to the OK listener.
        tvErr.setVisibility(View.INVISIBLE);
        edValue.addTextChangedListener(new InvisibleOnTextChangeWatcher(tvErr, action));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new DialogDismissListener(dialog, 12));
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(
                new SettingsEditClickListener(this, edValue, tvErr, currentValue, dialog, action));
        dialog.show();
    }

    @OnClick(R.id.ll_item_rate)
    public void onClickItemRate() {
        // The Play Store app first, the store web page when no app handles market: links.
        try {
            // Each try catches only ActivityNotFoundException, so a device with neither handler
            // ends at the toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + getPackageName())));
            } catch (ActivityNotFoundException e2) {
                AppUtils.showToast(this, R.string.msg_system_fail);
            }
        }
    }

    @OnClick(R.id.ll_item_remove_ads)
    public void onClickItemRemoveAds() {
        startActivity(new Intent(this, RemoveAdsActivity.class));
    }

    @OnClick(R.id.ll_item_auto_save)
    public void onClickItemAutoSave() {
        // toggle changes the checked state, which fires the SettingsSwitchListener attached by the
        // binding, so the row click and a direct tap on the switch save the same way.
        swAutoSave.toggle();
    }

    @OnClick(R.id.ll_item_level_notify)
    public void onClickItemLevelNotify() {
        swLevelNotify.toggle();
    }

    @OnClick(R.id.ll_item_auto_run)
    public void onClickItemAutoRun() {
        swAutoRun.toggle();
    }

    @OnClick(R.id.ll_item_feedback)
    public void onClickItemFeedback() {
        // Only mail apps handle mailto:; the user fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject is a formatted string that gets the app name.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject, getString(R.string.app_name)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, R.string.settings_no_mail_app);
        }
    }

    @OnClick(R.id.ll_item_his)
    public void onClickItemHis() {
        startActivity(new Intent(this, HisActivity.class));
    }

    @OnClick(R.id.ll_item_share)
    public void onClickItemShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.settings_share_text, getString(R.string.app_name), STORE_WEB_URL + getPackageName()));
        // A chooser lets the user pick the sharing app each time. It carries plain text with the
        // store web link for this package.
        startActivity(Intent.createChooser(intent, getString(R.string.settings_share)));
    }

    @OnClick(R.id.ll_item_adjust_param)
    public void onClickAdjustParam() {
        startActivity(new Intent(this, AdjustParamActivity.class));
    }
}
