/*
 * Turns a view click into a DialogCallback call: for kinds 0, 1 and 2 it casts target to the
 * callback and extra to an AlertDialog, then passes the dialog in. Any other kind ignores the
 * click.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

public final class DialogClickListener
    implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DialogClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // The fields are typed Object, so a wrong target or extra is not caught at construction
        // and throws ClassCastException only when the view is clicked.
        switch (kind) {
            case 0: {
                DialogCallback callback = (DialogCallback) target;
                AlertDialog alertDialog = (AlertDialog) extra;
                callback.accept(alertDialog);
                return;
            }

            case 1: {
                DialogCallback callback = (DialogCallback) target;
                AlertDialog alertDialog = (AlertDialog) extra;
                callback.accept(alertDialog);
                return;
            }

            case 2: {
                DialogCallback callback = (DialogCallback) target;
                AlertDialog alertDialog = (AlertDialog) extra;
                callback.accept(alertDialog);
                return;
            }
        }
    }
}
