package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
     * Throws for null text, blank text, or text that Float.parseFloat rejects. Surrounding
     * whitespace is trimmed before parsing.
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
        // Shows 20.0 when no constant has been stored yet.
        this.edParamA.setText("" + getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("FORMULA_CONST", 20.0F));
        this.edParamCali.setText("" + AppUtils.getCalibration(this));
    }

    @OnClick
    public void onClickReset() {
        // Reset writes calibration 0 and constant 20, broadcasts the change, then reloads the
        // fields so they show the defaults.
        AppUtils.setCalibration(this, 0.0F);
        SharedPreferences.Editor edit = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        edit.putFloat("FORMULA_CONST", 20.0F);
        edit.apply();
        Intent intent = new Intent("com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage("com.allalor.sound.meter.decibel");
        sendBroadcast(intent);
        loadValues();
    }

    @OnClick
    public void onClickSave() {
        // Both fields are parsed before anything is written, so an invalid second field leaves
        // both stored values unchanged. The dialog title names the failing field.
        float parseFloatText;
        try {
            parseFloatText = parseFloatText(this.edParamA);
        } catch (Exception unused) {
            showDialog("a");
            return;
        }
        float parseFloatText2;
        try {
            parseFloatText2 = parseFloatText(this.edParamCali);
        } catch (Exception unused2) {
            showDialog("calibration");
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        edit.putFloat("FORMULA_CONST", parseFloatText);
        // apply() updates the in-memory preferences at once, so readers in this process see the
        // new constant when the broadcast arrives.
        edit.apply();
        AppUtils.setCalibration(this, parseFloatText2);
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
        setContentView((int) R.layout.activity_formula_params);
        ButterKnife.bind(this);
        loadValues();
    }

    public final void showDialog(String title) {
        String message = getString(R.string.input_max_invalid_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate((int) R.layout.dlg_common, (ViewGroup) null);
        builder.setView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_msg);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView textView4 = (TextView) inflate.findViewById(R.id.tv_ok);
        textView.setText(title);
        textView2.setText(message);
        // With cancel hidden, OK is the only button, and touches outside the dialog do not close
        // it.
        textView3.setVisibility(View.GONE);
        textView4.setText(R.string.dlg_button_ok);
        AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(false);
        textView4.setOnClickListener(new DialogDismissListener(create, 0));
        create.show();
    }
}
