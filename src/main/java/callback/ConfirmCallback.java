package callback;

import android.app.Activity;
import android.app.AlertDialog;

import com.allalor.sound.meter.ui.BaseActivity;
import com.allalor.sound.meter.ui.HisActivity;
import com.allalor.sound.meter.ui.HisDetailActivity;

import app.listener.DialogCallback;
import utils.AppUtils;

/**
 * Yes button of a history confirm dialog. Kind 13 (HisActivity) cleans the whole history; kind
 * 14 (HisDetailActivity) deletes the log on show and closes the screen.
 */
public final class ConfirmCallback implements DialogCallback {
    public final int kind;
    public final BaseActivity activity;

    public ConfirmCallback(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(AlertDialog dialog) {
        switch (kind) {
            case 13:
                HisActivity.cleanAll((HisActivity) activity, dialog);
                return;

            case 14: {
                HisDetailActivity detailActivity = (HisDetailActivity) activity;
                // The file is deleted before its entry is removed from the stored log info, which
                // is looked up by fileName.
                detailActivity.logFile.file.delete();
                AppUtils.removeLogInfo(detailActivity, detailActivity.logFile.fileName);
                // The dialog is dismissed before finish so it does not outlive its activity's
                // window.
                dialog.dismiss();
                // RESULT_OK without data tells HisActivity the entry was deleted, not renamed.
                detailActivity.setResult(Activity.RESULT_OK);
                detailActivity.finish();
                return;
            }

            default:
                // Any other kind throws when Yes is tapped.
                throw new IllegalStateException("No confirm callback of kind " + kind);
        }
    }
}
