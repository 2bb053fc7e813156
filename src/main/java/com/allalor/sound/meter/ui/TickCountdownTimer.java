/*
 * Counts down on the main screen and updates a seconds label each second. When it finishes, it
 * hides the countdown panel and runs the saved action, unless the activity is gone.
 */
package com.allalor.sound.meter.ui;

import app.listener.MainActivityRunnable;

import android.os.CountDownTimer;
import android.view.View;

public final class TickCountdownTimer extends CountDownTimer {

	public final MainActivity activity;
	public final Runnable onFinishAction;

	public TickCountdownTimer(MainActivity activity, long millisInFuture,
			MainActivityRunnable onFinishAction) {
		super(millisInFuture, 1000L);

		this.activity = activity;

		this.onFinishAction = onFinishAction;
	}

	@Override
	public final void onFinish() {
		if (this.activity.isActivityGone())
			return;

		// hide
		this.activity.vgCountdown.setVisibility(View.GONE);

		// do the saved action
		if (this.onFinishAction != null) {
			this.onFinishAction.run();
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		this.activity.tvCountTime.setText(""
				+ (int) (millisUntilFinished / 1000D + 0.5D));
	}
}
