/*
 * Connects MainActivity to the main layout. The constructor runs the base binding first, then
 * looks up each required view by id and stores it in the activity's field. Each clickable view is
 * also kept here and gets a MainActivityAction whose number selects the handler. unbind undoes
 * this in reverse: it clears the fields and listeners here, then calls the base unbind last.
 * Binding and unbinding happen once per instance, because a second unbind finds target null and
 * throws.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.allalor.sound.meter.decibel.R;

import app.listener.MainActivityAction;

/**
 * Binds the main screen fields and attaches MainActivityAction to the buttons: 0 onClickRefer,
 * 1 onClickPlayPause, 2 onClickCalibration, 3 onClickSave, 4 onClickReset, 5 openSettings,
 * 6 changeDarkLight, 7 onUpSideDown, 8 changeOmeterFace (both face buttons).
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by the first unbind. This is the guard that makes any later unbind throw instead
     * of clearing twice.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can detach the listeners. For reset, settings, theme and upside-down,
     * the activity has no field, so these are the only references to those views.
     */
    private View referView;
    private View playPauseView;
    private View calibrationView;
    private View saveView;
    private View resetView;
    private View settingsView;
    private View themeView;
    private View upsideDownView;
    private View ometerAnalogView;
    private View ometerDigitalView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type. The quoted text names the field in that error message.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
        target.vgAdsContainer = Utils.findRequiredViewAsType(source, R.id.vg_ads_container, "field 'vgAdsContainer'", ViewGroup.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", LineChart.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
        target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tvAvg'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvCurValue = Utils.findRequiredViewAsType(source, R.id.tv_cur_value, "field 'tvCurValue'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
        target.vgOmeterAnalogContainer = Utils.findRequiredViewAsType(source, R.id.vg_ometer_analog_container, "field 'vgOmeterAnalogContainer'", ViewGroup.class);
        target.vgDigitalContainer = Utils.findRequiredViewAsType(source, R.id.vg_digital_container, "field 'vgDigitalContainer'", ViewGroup.class);
        target.vgCountdown = Utils.findRequiredViewAsType(source, R.id.vg_countdown, "field 'vgCountdown'", ViewGroup.class);
        target.ometerDb = Utils.findRequiredViewAsType(source, R.id.ometer_db, "field 'ometerDb'", SpeedometerView.class);
        target.vWarnLayout = Utils.findRequiredView(source, R.id.v_warn_layout, "field 'vWarnLayout'");

        // A clickable field is found once as a plain View and then cast. The activity field and
        // the listener therefore share one instance, and castView checks its type.
        view = Utils.findRequiredView(source, R.id.tv_refer, "field 'tvRefer' and method 'onClickRefer'");
        target.tvRefer = Utils.castView(view, R.id.tv_refer, "field 'tvRefer'", TextView.class);
        referView = view;
        view.setOnClickListener(new MainActivityAction(target, 0));

        view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onClickPlayPause'");
        target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
        playPauseView = view;
        view.setOnClickListener(new MainActivityAction(target, 1));

        view = Utils.findRequiredView(source, R.id.tv_calibration, "field 'tvCalibration' and method 'onClickCalibration'");
        target.tvCalibration = Utils.castView(view, R.id.tv_calibration, "field 'tvCalibration'", TextView.class);
        calibrationView = view;
        view.setOnClickListener(new MainActivityAction(target, 2));

        view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClickSave'");
        target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new MainActivityAction(target, 3));

        // No activity field is bound here, so resetView is the only way unbind can reach this
        // button.
        view = Utils.findRequiredView(source, R.id.iv_reset, "method 'onClickReset'");
        resetView = view;
        view.setOnClickListener(new MainActivityAction(target, 4));

        view = Utils.findRequiredView(source, R.id.iv_settings, "method 'openSettings'");
        settingsView = view;
        view.setOnClickListener(new MainActivityAction(target, 5));

        view = Utils.findRequiredView(source, R.id.iv_theme, "method 'changeDarkLight'");
        themeView = view;
        view.setOnClickListener(new MainActivityAction(target, 6));

        view = Utils.findRequiredView(source, R.id.iv_upside_down, "method 'onUpSideDown'");
        upsideDownView = view;
        view.setOnClickListener(new MainActivityAction(target, 7));

        // The two face buttons get separate MainActivityAction instances with the same number 8,
        // so both run one handler.
        view = Utils.findRequiredView(source, R.id.iv_bt_change_ometer_analog, "field 'ivBtChangeOmeterAnalog' and method 'changeOmeterFace'");
        target.ivBtChangeOmeterAnalog = Utils.castView(view, R.id.iv_bt_change_ometer_analog, "field 'ivBtChangeOmeterAnalog'", ImageView.class);
        ometerAnalogView = view;
        view.setOnClickListener(new MainActivityAction(target, 8));

        view = Utils.findRequiredView(source, R.id.iv_bt_change_ometer_digital, "field 'ivBtChangeOmeterDigital' and method 'changeOmeterFace'");
        target.ivBtChangeOmeterDigital = Utils.castView(view, R.id.iv_bt_change_ometer_digital, "field 'ivBtChangeOmeterDigital'", ImageView.class);
        ometerDigitalView = view;
        view.setOnClickListener(new MainActivityAction(target, 8));
    }

    @Override
    public final void unbind() {
        // Copying to a local and nulling the field before any other work means a repeat call fails
        // at the check above.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any MainActivity code that reads these view fields finds null.
        target.rootLayout = null;
        target.vgAdsContainer = null;
        target.mChart = null;
        target.tvMin = null;
        target.tvMax = null;
        target.tvAvg = null;
        target.tvTotalTime = null;
        target.tvUnit = null;
        target.tvCurValue = null;
        target.tvCountTime = null;
        target.vgOmeterAnalogContainer = null;
        target.vgDigitalContainer = null;
        target.vgCountdown = null;
        target.ometerDb = null;
        target.vWarnLayout = null;
        target.tvRefer = null;
        target.ivPlayPause = null;
        target.tvCalibration = null;
        target.ivSave = null;
        target.ivBtChangeOmeterAnalog = null;
        target.ivBtChangeOmeterDigital = null;

        // Each MainActivityAction was built with the activity. Removing them before dropping the
        // views means the views no longer reach the activity through their listeners.
        referView.setOnClickListener(null);
        referView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
        calibrationView.setOnClickListener(null);
        calibrationView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        themeView.setOnClickListener(null);
        themeView = null;
        upsideDownView.setOnClickListener(null);
        upsideDownView = null;
        ometerAnalogView.setOnClickListener(null);
        ometerAnalogView = null;
        ometerDigitalView.setOnClickListener(null);
        ometerDigitalView = null;

        // The base binding is cleared last, mirroring the constructor, where it was set up first.
        super.unbind();
    }
}
