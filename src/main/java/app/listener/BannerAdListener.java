/*
 * Reacts to banner ad events for one of three ad views picked by kind: kind 0 the shared banner in
 * AdHelper.bannerView, kind 1 the MainActivity's adView, and any other kind the SettingsActivity's
 * adView. A load makes the view visible, and a click hides it, drops the reference and records the
 * click through AppUtils. An open goes down the click path only while the reference is still set,
 * so a click followed by an open records once. The kind has to match the activity's type, or the
 * casts throw ClassCastException.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.allalor.sound.meter.ui.BaseActivity;
import com.allalor.sound.meter.ui.MainActivity;
import com.allalor.sound.meter.ui.SettingsActivity;

import ads.consent.AdHelper;
import utils.AppUtils;

public final class BannerAdListener extends AdListener {
    public final int kind;
    public final BaseActivity activity;

    public BannerAdListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
        // After the view is hidden its reference is set to null, so while it stays null, later
        // load and open events for this kind leave it alone.
        switch (kind) {
            default: {
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                View view = settingsActivity.adView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    settingsActivity.adView = null;
                }
                AppUtils.recordAdClick(settingsActivity);
                return;
            }

            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                // Kind 0 reads and clears the static AdHelper.bannerView instead of a field of
                // this activity, so whichever screen holds that shared banner is affected; the
                // activity is used only for recording the click.
                View view = AdHelper.bannerView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    AdHelper.bannerView = null;
                }
                AppUtils.recordAdClick(mainActivity);
                return;
            }

            case 1: {
                MainActivity mainActivity = (MainActivity) activity;
                View view = mainActivity.adView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    mainActivity.adView = null;
                }
                AppUtils.recordAdClick(mainActivity);
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (kind) {
            default: {
                View view = ((SettingsActivity) activity).adView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }

            case 0: {
                // Only kind 0 forwards to the base AdListener.onAdLoaded before showing its view.
                super.onAdLoaded();
                View view = AdHelper.bannerView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }

            case 1: {
                View view = ((MainActivity) activity).adView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    // an opened ad is handled like a click while its view is still shown
    @Override
    public final void onAdOpened() {
        switch (kind) {
            default:
                if (((SettingsActivity) activity).adView != null) {
                    onAdClicked();
                }
                return;

            case 0:
                if (AdHelper.bannerView != null) {
                    onAdClicked();
                }
                return;

            case 1:
                if (((MainActivity) activity).adView != null) {
                    onAdClicked();
                }
                return;
        }
    }
}
