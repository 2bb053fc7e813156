/*
 * Handles the buttons of a save prompt on MainActivity. Every kind dismisses the dialog first, so
 * it is closed even if the following step throws. Kind 0 resets the measurement without saving.
 * Kind 1 saves through the recorder, shows a success toast and resets. Kind 2 clears autoRun and
 * calls onBackPressed. Any other kind saves and then leaves in the same way as kind 2.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

import com.allalor.sound.meter.decibel.R;
import com.allalor.sound.meter.ui.MainActivity;

import utils.AppUtils;

public final class MainSaveDialogClickListener
    implements android.view.View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainSaveDialogClickListener(MainActivity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                activity.resetMeasurement();
                return;

            case 1:
                dialog.dismiss();
                activity.recorder.saveRecord();
                AppUtils.showToast(activity, R.string.msg_save_success);
                activity.resetMeasurement();
                return;

            case 2:
                dialog.dismiss();
                // autoRun is cleared before onBackPressed, so the back handling already sees
                // false.
                activity.autoRun = false;
                activity.onBackPressed();
                return;

            default:
                dialog.dismiss();
                activity.recorder.saveRecord();
                activity.autoRun = false;
                activity.onBackPressed();
                return;
        }
    }
}
