package dialogs;

import android.app.AlertDialog;

import com.allalor.sound.meter.ui.HisActivity;

import java.util.ArrayList;

import app.listener.DialogCallback;
import model.LogEntry;

/**
 * Yes button of a one-entry confirm dialog. Kind 4 deletes the entry chosen from a history item's
 * popup menu.
 */
public final class ConfirmActionListener implements DialogCallback {
    /**
     * Only kind 4 is handled; any other kind throws when Yes is pressed.
     */
    public final int kind;
    public final HisActivity activity;
    public final LogEntry entry;

    public ConfirmActionListener(int kind, HisActivity activity, LogEntry entry) {
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void accept(AlertDialog dialog) {
        switch (kind) {
            case 4: {
                // The same background delete as the multi-select one, with a list of one.
                ArrayList<LogEntry> items = new ArrayList<>();
                // The entry comes from the popup, not from the selection, so this deletes exactly
                // one log.
                items.add(entry);
                HisActivity.deleteItems(activity, items, dialog);
                return;
            }

            default:
                throw new IllegalStateException("No confirm action of kind " + kind);
        }
    }
}
