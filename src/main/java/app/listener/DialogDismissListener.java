/*
 * Closes a captured AlertDialog when a view inside it is clicked. The kind value, whether 0 to 11
 * or anything else, leaves the outcome unchanged, so any int is accepted. HisItemMenuClickListener
 * passes kind 4 for the cancel button of its note dialog.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog whatever button kind it is attached to.
 */
public final class DialogDismissListener
    implements android.view.View.OnClickListener {
    public final int kind;

    /**
     * Captured at construction, so the listener can only be made once the dialog exists, as with
     * builder.create() followed by setting the listener.
     */
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;

            case 1:
                dialog.dismiss();
                return;

            case 2:
                dialog.dismiss();
                return;

            case 3:
                dialog.dismiss();
                return;

            case 4:
                dialog.dismiss();
                return;

            case 5:
                dialog.dismiss();
                return;

            case 6:
                dialog.dismiss();
                return;

            case 7:
                dialog.dismiss();
                return;

            case 8:
                dialog.dismiss();
                return;

            case 9:
                dialog.dismiss();
                return;

            case 10:
                dialog.dismiss();
                return;

            case 11:
                dialog.dismiss();
                return;

            default:
                dialog.dismiss();
                return;
        }
    }
}
