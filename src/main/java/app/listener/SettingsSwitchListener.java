/*
 * Writes a settings switch straight to the private "settings" preferences: kind 0 stores
 * AUTO_SAVE, 1 stores LEVEL_NOTIFY, and any other kind stores AUTO_RUN, each with the checked
 * state as given. Because of apply(), a later read through the same SharedPreferences sees the new
 * value at once, while the disk write finishes in the background.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.allalor.sound.meter.ui.SettingsActivity;

public final class SettingsSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsSwitchListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        // Although default comes first, Java still matches 0 and 1 to their own cases; only other
        // values reach it.
        switch (kind) {
            default:
                editor = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("AUTO_RUN", isChecked);
                editor.apply();
                return;

            case 0:
                editor = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("AUTO_SAVE", isChecked);
                editor.apply();
                return;

            case 1:
                editor = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("LEVEL_NOTIFY", isChecked);
                editor.apply();
                return;
        }
    }
}
