/*
 * Sends a debounced click on the exit dialog to DialogExitFragment: kind 0 calls onExitApp, and
 * every other kind calls onCancel, so an unexpected kind cancels instead of exiting.
 */
package app.listener;

import com.allalor.sound.meter.ui.DialogExitFragment;

import butterknife.internal.DebouncingOnClickListener;

public final class DialogExitAction extends DebouncingOnClickListener {
    public final int kind;
    public final DialogExitFragment fragment;

    public DialogExitAction(DialogExitFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(android.view.View v) {
        switch (kind) {
            case 0:
                fragment.onExitApp();
                return;

            default:
                fragment.onCancel();
                return;
        }
    }
}
