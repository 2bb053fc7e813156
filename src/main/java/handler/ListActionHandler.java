package handler;

import android.app.AlertDialog;

import com.allalor.sound.meter.ui.HisActivity;

import java.util.ArrayList;

import app.listener.DialogCallback;
import model.LogEntry;

/**
 * Yes button of the multi-delete confirm dialog. Kind 3 deletes the entries selected in
 * HisActivity.
 */
public final class ListActionHandler implements DialogCallback {
    /**
     * Only kind 3 is handled; any other kind throws when Yes is pressed.
     */
    public final int kind;
    public final HisActivity activity;
    /**
     * The live selection is read when Yes is pressed, not when the dialog is built.
     */
    public final ArrayList<LogEntry> list;

    public ListActionHandler(int kind, HisActivity activity, ArrayList<LogEntry> list) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void accept(AlertDialog dialog) {
        switch (kind) {
            case 3:
                // list is the adapter's live selection; the delete task gets a copy taken now, so
                // clearing the selection afterwards cannot change what it deletes.
                HisActivity.deleteItems(activity, new ArrayList<>(list), dialog);
                return;

            default:
                throw new IllegalStateException("No list action of kind " + kind);
        }
    }
}
