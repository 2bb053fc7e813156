/*
 * Binds DialogExitFragment by setting the required ad container field and wiring the exit and
 * cancel buttons to DialogExitAction with codes 0 and 1. unbind clears the field and both
 * listeners. Because target is already null after the first call, a second call throws.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.allalor.sound.meter.decibel.R;

import app.listener.DialogExitAction;

public class DialogExitFragment_ViewBinding implements Unbinder
{
	public DialogExitFragment target;
	public View exitView;
	public View cancelView;

	public DialogExitFragment_ViewBinding(DialogExitFragment dialogExitFragment, View view)
	{
		this.target = dialogExitFragment;
		// Each lookup is required, so a layout missing ll_ads_container_exit, tv_exit or tv_cancel
		// fails during binding rather than later.
		dialogExitFragment.llAdsContainerExit = Utils.castView(Utils.findRequiredView(view, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'"), R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", ViewGroup.class);
		this.exitView = Utils.findRequiredView(view, R.id.tv_exit, "method 'onExitApp'");
		this.exitView.setOnClickListener(new DialogExitAction(dialogExitFragment, 0));
		this.cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onCancel'");
		this.cancelView.setOnClickListener(new DialogExitAction(dialogExitFragment, 1));
	}

	@Override
	public final void unbind()
	{
		DialogExitFragment dialogExitFragment = this.target;
		if (dialogExitFragment != null)
		{
			this.target = null;
			dialogExitFragment.llAdsContainerExit = null;
			this.exitView.setOnClickListener(null);
			this.exitView = null;
			this.cancelView.setOnClickListener(null);
			this.cancelView = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
