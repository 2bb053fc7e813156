/*
 * Turns the selected radio button into a unit code and stores it in the SettingsActivity's unit
 * field; nothing is saved to preferences here.
 */
package app.listener;

import android.widget.RadioGroup;

import com.allalor.sound.meter.decibel.R;
import com.allalor.sound.meter.ui.SettingsActivity;

public final class UnitRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public UnitRadioListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int unit;
        // 2 = bel, 1 = decibel
        if (checkedId == R.id.rb_bel) {
            unit = 2;
        } else {
            unit = 1;
        }
        activity.unit = unit;
    }
}
