/*
 * Stores a checkbox state in the private "settings" preferences of a MainActivity. For kinds 0 and
 * 1, SHOW_DLG_CONFIRM_SAVE is written as the inverse of the checked state, so a checked box stores
 * false. Other kinds do nothing.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.allalor.sound.meter.ui.MainActivity;

public final class CheckedChangeAction implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeAction(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                // The target has to be a MainActivity or the cast throws; apply() returns at once
                // and writes to disk in the background.
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("SHOW_DLG_CONFIRM_SAVE", !isChecked);
                editor.apply();
                return;
            }

            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("SHOW_DLG_CONFIRM_SAVE", !isChecked);
                editor.apply();
                return;
            }
        }
    }
}
