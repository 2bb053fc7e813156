/*
 * Handles the moment ad initialization completes by posting a follow-up task to the main thread.
 * It also provides a static routine that builds two banners for the main activity, which it
 * reaches through the held load task. The routine runs only when the activity is not ad-free and
 * both ad checks pass. It rebuilds the shared exit-dialog banner in AdHelper and the top banner
 * stored on the activity, and attaches only the top banner to the activity's ad container.
 */
package com.allalor.sound.meter.ui;

import ads.consent.AdHelper;
import app.listener.BannerAdListener;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;

public final class AdsInitListener implements OnInitializationCompleteListener {

	public final HisLoadTask task;

	public AdsInitListener(HisLoadTask task) {
		this.task = task;

	}

	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		// Posting to the main looper runs the queued task on the UI thread, whatever thread
		// delivered this callback.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new androidx.activity.PostedTask(this, 12));
	}

	public static void loadExitBannerAds(AdsInitListener listener) {

		MainActivity activity = (MainActivity) listener.task.activity;
		if (!activity.isAdFree()) {

			// Cleared before the checks so that a stale exit banner is dropped even when no new
			// one is built.
			AdHelper.bannerView = null;

			if (AdHelper.shouldShowAds(activity)) {
				if (AppUtils.isReadyForAds(activity)) {

					try {
						// exit ads
						String adUnitId = activity
								.getString(R.string.adsid_banner_med_exit_dialog);
						AdHelper.bannerView = AdHelper.createBannerAd(activity,
								adUnitId, AdSize.MEDIUM_RECTANGLE,
								new BannerAdListener(activity, 0));
						AdHelper.bannerView.setDescendantFocusability(
								ViewGroup.FOCUS_BLOCK_DESCENDANTS);

						// main page ads
						adUnitId = activity.getString(R.string.adsid_banner_main_top);
						activity.adView = AdHelper.createBannerAd(activity, adUnitId,
								AdSize.BANNER, new BannerAdListener(activity, 1));
						AdHelper.attachAd(activity, activity.vgAdsContainer,
								activity.adView);
					} catch (Exception e) {
						// A failure in either banner is logged and reported to Crashlytics, and
						// the activity stays usable.
						AppUtils.logError(
								"load exit, banner main ads fail", e);
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}
		}
	}
}
