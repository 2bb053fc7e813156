/*
 * Handles the items of a popup menu shown for one history LogEntry, and each branch ends by
 * dismissing that popup. Kind 0 opens HisDetailActivity for the entry with request code 123. Kind
 * 1 shares the entry's file by absolute path. Kind 2 builds an add-note dialog filled in with the
 * entry's current note. Any other kind asks for delete confirmation and gives the entry to a
 * ConfirmActionListener.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allalor.sound.meter.decibel.R;
import com.allalor.sound.meter.ui.HisActivity;
import com.allalor.sound.meter.ui.HisDetailActivity;

import dialogs.ConfirmActionListener;
import model.LogEntry;
import utils.AppUtils;

public final class HisItemMenuClickListener
    implements android.view.View.OnClickListener {
    public final int kind;
    public final HisActivity activity;
    public final LogEntry entry;
    public final PopupWindow popup;

    public HisItemMenuClickListener(HisActivity activity, LogEntry entry, PopupWindow popup, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, HisDetailActivity.class);
                intent.putExtra("LOG_FILE_INFO", entry);
                // Set before the launch, so currentLogFile already names this entry when the
                // result for request 123 comes back.
                activity.currentLogFile = entry;
                activity.startActivityForResult(intent, 123);
                popup.dismiss();
                return;
            }

            case 1:
                AppUtils.shareFile(activity, entry.file.getAbsolutePath());
                popup.dismiss();
                return;

            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The layout is inflated with a null parent and attached through builder.setView,
                // so the dialog supplies its container.
                View content = LayoutInflater.from(activity).inflate(R.layout.dlg_add_note, null);
                builder.setView(content);
                ((TextView) content.findViewById(R.id.tv_title)).setText(R.string.dlg_add_note_title);
                EditText notesEdit = content.findViewById(R.id.ed_notes);
                // The old note goes to the save listener too, which compares it with the edited text.
                String note = entry.note;
                notesEdit.setText(note);
                TextView okView = content.findViewById(R.id.tv_ok);
                TextView cancelView = content.findViewById(R.id.tv_cancel);
                AlertDialog dialog = builder.create();
                // Touching outside does not close the dialog, so it closes through its two buttons
                // or the back key.
                dialog.setCanceledOnTouchOutside(false);
                cancelView.setOnClickListener(new DialogDismissListener(dialog, 4));
                // The DialogClickListener from the ui package, not the one in this package, gets
                // the activity, the edit field, the original note, the entry and the dialog, with
                // kind 0.
                okView.setOnClickListener(new com.allalor.sound.meter.ui.DialogClickListener(activity, notesEdit, note, entry, dialog, 0));
                dialog.show();
                popup.dismiss();
                return;
            }

            default:
                // The message puts the formatted date and duration on a new line under the prompt.
                // entry.duration is divided by 1000 before formatDuration, e.g. 90000 gives 90.
                activity.showConfirmDialog(activity.getString(R.string.mi_delete),
                        activity.getString(R.string.dlg_his_delete_msg) + "\n" + AppUtils.formatDate(entry.time) + " ["
                        + AppUtils.formatDuration(entry.duration / 1000) + "]", new ConfirmActionListener(4, activity, entry));
                popup.dismiss();
                return;
        }
    }

}
