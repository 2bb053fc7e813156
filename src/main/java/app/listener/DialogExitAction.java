package app.listener;

import com.allalor.sound.meter.ui.DialogExitFragment;

import base.ClickAction;

/**
 * Kind 0 exits the app; any other kind cancels the exit dialog.
 */
public final class DialogExitAction extends ClickAction {
    public final int kind;
    public final DialogExitFragment fragment;

    public DialogExitAction(DialogExitFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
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
