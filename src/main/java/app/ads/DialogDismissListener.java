/*
 * Close-button handler for the IAP info dialogs. Every type value dismisses the dialog, including
 * the 0 and 1 that BaseIapActivity passes.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;
    public DialogDismissListener(AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> dialog.dismiss();
            default -> dialog.dismiss();
        }
    }
}
