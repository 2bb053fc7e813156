/*
 * Validates and saves the value typed into a settings dialog when its confirm button is clicked.
 * Action 0 handles the max level, and any other action handles the countdown seconds. Both show
 * the invalid-value message for empty or unparsable input. Both dismiss without saving when the
 * trimmed text equals the current value. Otherwise they write to the "settings" preferences and
 * refresh the settings screen. A max-level change is also announced by a broadcast limited to this
 * app's package.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;

public final class SettingsEditClickListener implements View.OnClickListener {

	/**Differentiate action mode*/
	public final int action;

	public final String currentValue;
	public final SettingsActivity activity;
	public final EditText inputField;
	public final AlertDialog dialog;
	public final TextView errorView;

	public SettingsEditClickListener(SettingsActivity activity, EditText inputField, TextView errorView, String currentValue,
			AlertDialog dialog, int action) {
		this.action = action;
		this.activity = activity;
		this.inputField = inputField;
		this.errorView = errorView;
		this.currentValue = currentValue;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (this.action) {
		default://countdown
			if (this.inputField.getText() == null) {
				this.errorView.setText(R.string.input_max_invalid_value);
				this.errorView.setVisibility(View.VISIBLE);
			} else {
				String newValue = this.inputField.getText().toString();
				if (newValue == null || newValue.trim().isEmpty()) {
					this.errorView.setText(R.string.input_max_invalid_value);
					this.errorView.setVisibility(View.VISIBLE);
				} else {
					newValue = newValue.trim();
					// The comparison uses the trimmed text, so "10 " matches "10". "010" does not
					// match, so it is parsed and saved as 10.
					if (newValue.equals(this.currentValue)) {
						this.dialog.dismiss();
					} else {
						try {
							int seconds = Integer.parseInt(newValue);
							// Zero is accepted. Negatives, and non-integers such as 2.5 that throw
							// on parsing, show the error message.
							if (seconds < 0) {
								this.errorView.setText(R.string.input_max_invalid_value);
								this.errorView.setVisibility(View.VISIBLE);
							} else {//OK - Save
								SharedPreferences.Editor editor = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
								editor.putInt("TIME_COUNTDOWN", seconds);
								editor.apply();

								// The label shows the value returned by getCountdownTime, followed
								// by an s.
								this.activity.tvCountdownVal.setText(AppUtils.getCountdownTime(this.activity) + "s");

								dialog.dismiss();
							}
						} catch (Exception e) {
							this.errorView.setText(R.string.input_max_invalid_value);
							this.errorView.setVisibility(View.VISIBLE);
						}
					}

				}
			}
			break;
		case 0://maxlevel
			if (this.inputField.getText() == null) {
				this.errorView.setText(R.string.input_max_invalid_value);
				this.errorView.setVisibility(View.VISIBLE);
			} else {
				String value = this.inputField.getText().toString();
				if (value == null || value.trim().isEmpty()) {
					this.errorView.setText(R.string.input_max_invalid_value);
					this.errorView.setVisibility(View.VISIBLE);
				} else {
					value = value.trim();
					if (value.equals(this.currentValue)) {
						dialog.dismiss();
					} else {
						try {
							float maxLevel = Float.parseFloat(value);
							int unitType = AppUtils.getUnitType(this.activity);
							// In unit type 2 the input is multiplied by ten so the stored value
							// stays in the default unit: 9.5 becomes 95.
							if (unitType == 2) {
								maxLevel *= 10;
							}

							// The minimum is checked after conversion, so in unit type 2 an input
							// of 0.1 passes (1.0) and 0.05 fails.
							if (maxLevel < 1.0F) {
								this.errorView.setText(R.string.input_max_invalid_value);
								this.errorView.setVisibility(View.VISIBLE);
							} else {
								// stored in the default unit
								SharedPreferences.Editor editor = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
								editor.putFloat("MAX_VALUE", maxLevel);
								editor.apply();

								// setPackage limits delivery to receivers in this app's package.
								Intent intent = new Intent("com.allalor.sound.meter.decibel.ACTION_MAX_LEVEL_CHANGED");
								intent.setPackage("com.allalor.sound.meter.decibel");
								this.activity.sendBroadcast(intent);

								this.activity.updateMaxLevelText();

								this.dialog.dismiss();
							}
						} catch (Exception e) {
							this.errorView.setText(R.string.input_max_invalid_value);
							this.errorView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

}
