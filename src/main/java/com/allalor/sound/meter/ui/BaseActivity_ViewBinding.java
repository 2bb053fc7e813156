/*
 * Wires the optional back button. If the layout has iv_back, the button gets a BaseActivityAction
 * with code 0. unbind removes that listener and throws if the binding was already cleared.
 */
package com.allalor.sound.meter.ui;

import android.view.View;

import butterknife.Unbinder;

import com.allalor.sound.meter.decibel.R;

import app.listener.BaseActivityAction;

public class BaseActivity_ViewBinding implements Unbinder
{
	public BaseActivity target;
	public View view;

	public BaseActivity_ViewBinding(BaseActivity baseActivity, View view)
	{
		this.target = baseActivity;
		// findViewById returns null for layouts without iv_back, and that case is allowed here,
		// leaving view null.
		View backView = view.findViewById(R.id.iv_back);
		if (backView != null)
		{
			this.view = backView;
			backView.setOnClickListener(new BaseActivityAction(baseActivity, 0));
		}
	}

	@Override
	public void unbind()
	{
		if (this.target != null)
		{
			this.target = null;
			View view = this.view;
			if (view != null)
			{
				view.setOnClickListener(null);
				this.view = null;
				return;
			}
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
