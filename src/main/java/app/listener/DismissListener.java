/*
 * When a dialog is dismissed, kind 0 runs target as a Runnable, and any other kind clears
 * referAdapter on a MainActivity target. The target's type has to match the kind or the cast
 * throws.
 */
package app.listener;

import android.content.DialogInterface;

import com.allalor.sound.meter.ui.MainActivity;

public final class DismissListener
    implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                return;

            default:
                ((MainActivity) target).referAdapter = null;
                return;
        }
    }
}
