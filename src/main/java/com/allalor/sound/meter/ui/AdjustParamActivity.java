/*
 * Screen for editing two numbers: the formula constant stored as FORMULA_CONST in the "settings"
 * preferences (default 20), and a calibration value kept through AppUtils. onCreate sets the
 * layout, binds both fields and fills them from storage. Save parses both fields, stores them,
 * broadcasts a calibration-changed intent to this app's package and closes the screen. Reset
 * writes 0 and 20, sends the same broadcast and reloads the fields. Invalid input shows a
 * one-button dialog and stores nothing.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;
import app.listener.DialogDismissListener;

public class AdjustParamActivity extends BaseActivity {
    @BindView(R.id.ed_param_a)
    EditText edParamA;
    @BindView(R.id.ed_param_calibration)
    EditText edParamCali;

    /**
     * Throws for null text, empty or blank text, and, through Float.parseFloat, for text that is
     * not a float. Spaces are trimmed first, so " 3.5 " gives 3.5.
     */
    public static float parseFloatText(EditText editText) throws Exception {
        if (editText.getText() == null)
            throw new Exception("getText null");
        String str = editText.getText().toString();
        if (str == null || str.trim().isEmpty())
            throw new Exception("value empty");
        return Float.parseFloat(str.trim());
    }

    public final void loadValues() {
        // Concatenating with "" shows the float as Float.toString does, so the default 20 appears
        // as "20.0".
        this.edParamA.setText("" + getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("FORMULA_CONST", 20.0F));
        this.edParamCali.setText("" + AppUtils.getCalibration(this));
    }

    @OnClick
    public void onClickReset() {
        AppUtils.setCalibration(this, 0.0F);
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putFloat("FORMULA_CONST", 20.0F);
        editor.apply();
        // setPackage limits delivery of the broadcast to receivers inside the named package.
        Intent intent = new Intent("com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED");
        intent.setPackage("com.allalor.sound.meter.decibel");
        sendBroadcast(intent);
        loadValues();
    }

    @OnClick
    public void onClickSave() {
        // Both fields are parsed before anything is written, so a bad second field leaves both
        // stored values unchanged. The dialog title names the field that failed.
        float formulaConst;
        try {
            formulaConst = parseFloatText(this.edParamA);
        } catch (Exception e) {
            showInvalidValueDialog("a");
            return;
        }
        float calibration;
        try {
            calibration = parseFloatText(this.edParamCali);
        } catch (Exception e) {
            showInvalidValueDialog("calibration");
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putFloat("FORMULA_CONST", formulaConst);
        editor.apply();
        AppUtils.setCalibration(this, calibration);
        Intent intent = new Intent("com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED");
        intent.setPackage("com.allalor.sound.meter.decibel");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // loadValues needs edParamA and edParamCali assigned by the view binding, so it runs after
        // the layout is set and ButterKnife.bind runs.
        setContentView(R.layout.activity_formula_params);
        ButterKnife.bind(this);
        loadValues();
    }

    /**
     * Reuses the shared dlg_common layout with the cancel button hidden. Because touching outside
     * does not close the dialog, it is dismissed only through OK.
     */
    public final void showInvalidValueDialog(String title) {
        String message = getString(R.string.input_max_invalid_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_common, null);
        builder.setView(dialogView);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        tvTitle.setText(title);
        tvMsg.setText(message);
        tvCancel.setVisibility(View.GONE);
        tvOk.setText(R.string.dlg_button_ok);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        tvOk.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
    }
}
