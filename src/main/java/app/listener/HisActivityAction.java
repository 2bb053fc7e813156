/*
 * Maps debounced clicks on the history screen to HisActivity: kind 0 calls cleanAllHis, 1
 * changeModeSelectMul, 2 deleteMul, and any other kind shareMul.
 */
package app.listener;

import com.allalor.sound.meter.ui.HisActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class HisActivityAction extends DebouncingOnClickListener {
    public final int kind;
    public final HisActivity activity;

    public HisActivityAction(HisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        // Any kind not listed, including negative values, reaches shareMul.
        switch (kind) {
            case 0:
                activity.cleanAllHis();
                return;

            case 1:
                activity.changeModeSelectMul();
                return;

            case 2:
                activity.deleteMul();
                return;

            default:
                activity.shareMul();
                return;
        }
    }
}
