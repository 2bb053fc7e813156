/*
 * Exit-confirmation dialog that inflates its layout without a title bar and binds through
 * ButterKnife. In onViewCreated it places the shared banner ad into its container when the banner
 * is visible and ads should be shown. Exit posts a task built with the activity to run 250 ms
 * later and dismisses at once, while cancel only dismisses. onDestroyView empties the ad container
 * before unbinding, because unbinding sets the container field to null.
 */
package com.allalor.sound.meter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ads.consent.AdHelper;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allalor.sound.meter.decibel.R;

public class DialogExitFragment extends DialogFragment
{
	public static final int INITIAL_STATE;
	public Unbinder unbinder;
	@BindView(R.id.ll_ads_container_exit)
	ViewGroup llAdsContainerExit;

	static
	{
		INITIAL_STATE = 0;
	}

	@OnClick
	public void onCancel()
	{
		getDialog().dismiss();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		View view = layoutInflater.inflate(R.layout.dlg_confirm_quit_app, viewGroup, false);
		// requestWindowFeature must be called before the dialog's content is set, which is why it
		// runs here in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public final void onDestroyView()
	{
		this.llAdsContainerExit.removeAllViews();
		this.unbinder.unbind();
		super.onDestroyView();
	}

	@OnClick
	public void onExitApp()
	{
		BaseActivity activity = (BaseActivity) getActivity();
		// Runs the activity's exit action after a short delay.
		new Handler().postDelayed(new androidx.activity.PostedTask(activity, 11), 250L);
		getDialog().dismiss();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Starts from a copy of the window's current attributes so that only size and gravity
		// change. The dialog then wraps its content and is centred.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(getDialog().getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		getDialog().getWindow().setAttributes(layoutParams);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		View banner = AdHelper.bannerView;
		if (banner != null && banner.getVisibility() == View.VISIBLE && AdHelper.shouldShowAds(getContext()))
		{
			AdHelper.attachAd(getContext(), this.llAdsContainerExit, AdHelper.bannerView);
		}
	}
}
