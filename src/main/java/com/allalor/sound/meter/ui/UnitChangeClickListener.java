package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import utils.AppUtils;

/**
 * Applies a unit choice from the settings dialog and tells the app when it changed.
 */
public final class UnitChangeClickListener implements View.OnClickListener {
	
	public final int unit;

	public final AlertDialog dialog;
	
	public final SettingsActivity activity;

	public UnitChangeClickListener(SettingsActivity activity, int unit, AlertDialog dialog) {
		this.activity = activity;
		this.unit = unit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		// check unit changed -- if changed -> save
		if (this.activity.unit != this.unit) {
			SharedPreferences.Editor editor_ = this.activity
					.getSharedPreferences("settings", 0).edit();
			editor_.putInt("UNIT", this.activity.unit);
			editor_.apply();

			this.activity.tvUnit.setText(AppUtils
					.getUnitLabel(this.activity));

			// The max level text is shown in the current unit, so it is redrawn after a change.
			this.activity.updateMaxLevelText();

			// send to record activity
			Intent intent = new Intent(
					"com.allalor.sound.meter.decibel.ACTION_UNIT_CHANGED");
			intent.setPackage("com.allalor.sound.meter.decibel");
			this.activity.sendBroadcast(intent);
		}

		// The dialog closes whether or not anything changed.
		dialog.dismiss();
	}

}
