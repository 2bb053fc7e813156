package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allalor.sound.meter.ui.MainActivity;

/**
 * Receiver for the app's own setting-change broadcasts. Kind 3 is MainActivity's receiver: the
 * target is the MainActivity, and each action refreshes only what that setting affects.
 */
public final class SettingsChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public SettingsChangeReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 3: {
                // The cast runs before the intent is read, so a wrong target throws even for a
                // broadcast without an action.
                MainActivity activity = (MainActivity) target;
                // A null intent or a missing action is ignored.
                String action = intent == null ? null : intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "com.allalor.sound.meter.decibel.ACTION_UNIT_CHANGED":
                        // Everything shown in the unit: the digital readout and its label, the
                        // statistics and reference text, the chart (redrawChart re-plots the
                        // stored dB values in the new unit and ends with refreshChartAxis), the
                        // analog face's scale and label, and the calibration text.
                        activity.refreshCurrentValue();
                        activity.refreshStatistics();
                        activity.redrawChart();
                        activity.updateAnalogMeter(activity.currentValue);
                        activity.updateCalibrationText();
                        return;

                    case "com.allalor.sound.meter.decibel.ACTION_MAX_LEVEL_CHANGED":
                        // The max level is the chart's left-axis maximum, the analog face's full
                        // scale and the cap of the digital readout.
                        activity.refreshChartAxis();
                        // The needle is redrawn at the unchanged current value against the new
                        // full scale.
                        activity.updateAnalogMeter(activity.currentValue);
                        activity.refreshCurrentValue();
                        return;

                    case "com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED":
                        // The sampler reads the calibration for each new sample; only the text
                        // needs refreshing here.
                        activity.updateCalibrationText();
                        return;

                    // Other actions are ignored without error.
                    default:
                        return;
                }
            }

            default:
                // Any kind other than 3 throws on its first broadcast instead of dropping it
                // silently.
                throw new IllegalStateException("No receiver of kind " + kind);
        }
    }
}
