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
	public View view;
	public View view2;

	public DialogExitFragment_ViewBinding(DialogExitFragment dialogExitFragment, View view)
	{
		this.target = dialogExitFragment;
		dialogExitFragment.llAdsContainerExit = (ViewGroup) Utils.castView(Utils.findRequiredView(view, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'"), (int) R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", ViewGroup.class);
		View b = Utils.findRequiredView(view, R.id.tv_exit, "method 'onExitApp'");
		this.view = b;
		// Exit passes 0 and cancel passes 1 to DialogExitAction; the two values must stay
		// distinct.
		b.setOnClickListener(new DialogExitAction(dialogExitFragment, 0));
		View b2 = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onCancel'");
		this.view2 = b2;
		b2.setOnClickListener(new DialogExitAction(dialogExitFragment, 1));
	}

	@Override
	public final void unbind()
	{
		// A second call throws IllegalStateException. This binding has no base binding to unbind.
		DialogExitFragment dialogExitFragment = this.target;
		if (dialogExitFragment != null)
		{
			this.target = null;
			dialogExitFragment.llAdsContainerExit = null;
			// Listeners are detached so the buttons no longer reference the fragment.
			this.view.setOnClickListener(null);
			this.view = null;
			this.view2.setOnClickListener(null);
			this.view2 = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
