/*
 * Binds AdjustParamActivity's views on top of the base binding. It looks up the two required edit
 * fields and the reset and save buttons, and wires the buttons to AdjustParamAction with code 0
 * for reset and 1 for save. unbind clears the fields and listeners, then unbinds the base, and
 * throws if it is called a second time.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.allalor.sound.meter.decibel.R;

import app.listener.AdjustParamAction;

public class AdjustParamActivity_ViewBinding extends BaseActivity_ViewBinding {
    public AdjustParamActivity target;
    public View resetView;
    public View saveView;

    public AdjustParamActivity_ViewBinding(final AdjustParamActivity adjustParamActivity, View view) {
        super(adjustParamActivity, view);
        this.target = adjustParamActivity;
        // findRequiredView fails when the id is absent from the inflated layout, and the
        // description string names the field in that failure.
        adjustParamActivity.edParamA = Utils.castView(Utils.findRequiredView(view, R.id.ed_param_a, "field 'edParamA'"), R.id.ed_param_a, "field 'edParamA'", EditText.class);
        adjustParamActivity.edParamCali = Utils.castView(Utils.findRequiredView(view, R.id.ed_param_calibration, "field 'edParamCali'"), R.id.ed_param_calibration, "field 'edParamCali'", EditText.class);
        this.resetView = Utils.findRequiredView(view, R.id.tv_bt_reset, "method 'onClickReset'");
        this.resetView.setOnClickListener(new AdjustParamAction(adjustParamActivity, 0));
        this.saveView = Utils.findRequiredView(view, R.id.tv_bt_save, "method 'onClickSave'");
        this.saveView.setOnClickListener(new AdjustParamAction(adjustParamActivity, 1));
    }

    @Override
    public final void unbind() {
        AdjustParamActivity adjustParamActivity = this.target;
        if (adjustParamActivity != null) {
            this.target = null;
            adjustParamActivity.edParamA = null;
            adjustParamActivity.edParamCali = null;
            this.resetView.setOnClickListener(null);
            this.resetView = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            super.unbind();
            return;
        }
        // The first unbind sets target to null, so any repeated call ends up here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
