/*
 * Confirms the unit chosen in the settings dialog. If the activity's current unit differs from the
 * one the dialog opened with, it saves the unit to the "settings" preferences, refreshes the unit
 * and max-level texts, and broadcasts the change within the app package. It then dismisses the
 * dialog in either case.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import utils.AppUtils;

public final class UnitChangeClickListener implements View.OnClickListener {
	
	/**
	 * The unit at the time the dialog opened. activity.unit is compared with it, so an unchanged
	 * choice writes and broadcasts nothing.
	 */
	public final int initialUnit;

	public final AlertDialog dialog;
	
	public final SettingsActivity activity;

	public UnitChangeClickListener(SettingsActivity activity, int initialUnit, AlertDialog dialog) {
		this.activity = activity;
		this.initialUnit = initialUnit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		// check unit changed -- if changed -> save
		if (this.activity.unit != this.initialUnit) {
			SharedPreferences.Editor editor = this.activity
					.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
			editor.putInt("UNIT", this.activity.unit);
			editor.apply();

			this.activity.tvUnit.setText(AppUtils
					.getUnitLabel(this.activity));

			this.activity.updateMaxLevelText();

			// send to record activity
			Intent intent = new Intent(
					"com.allalor.sound.meter.decibel.ACTION_UNIT_CHANGED");
			intent.setPackage("com.allalor.sound.meter.decibel");
			this.activity.sendBroadcast(intent);
		}

		dialog.dismiss();
	}

}
