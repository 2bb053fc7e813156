/*
 * Holds deferred actions for MainActivity, chosen by kind: 0 finishes the activity, and 1 starts a
 * HisLoadTask with mode 2 only when ads apply. Kinds 2 and 3 clear permissionDenied, call
 * requestPermissionAndStart and then clear userPaused. Any other kind flips the requested
 * orientation.
 */
package app.listener;

import android.content.pm.ActivityInfo;

import com.allalor.sound.meter.ui.HisLoadTask;
import com.allalor.sound.meter.ui.MainActivity;

import ads.consent.AdHelper;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.finish();
                return;

            case 1:
                // All three checks have to pass: the activity is not ad-free, AdHelper allows ads,
                // and a network is available. The && chain stops at the first check that fails.
                if (!activity.isAdFree() && AdHelper.shouldShowAds(activity) && AdHelper.isNetworkAvailable(activity)) {
                    new HisLoadTask(activity, 2).execute(new Void[0]);
                }
                return;

            case 2:
                activity.permissionDenied = false;
                activity.requestPermissionAndStart();
                // userPaused is cleared only after requestPermissionAndStart returns, so that call
                // still sees its previous value.
                activity.userPaused = false;
                return;

            case 3:
                activity.permissionDenied = false;
                activity.requestPermissionAndStart();
                activity.userPaused = false;
                return;

            default:
                // toggle between reverse portrait and portrait
                int current = activity.getRequestedOrientation();
                int orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                // Reverse portrait is the only value that maps back to portrait; any other current
                // value, such as unspecified or landscape, changes to reverse portrait.
                if (current == orientation) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                activity.setRequestedOrientation(orientation);
                return;
        }
    }
}
