/*
 * Routes a debounced click to one of two AdjustParamActivity handlers chosen by the kind fixed at
 * construction: kind 0 calls onClickReset and any other kind calls onClickSave.
 */
package app.listener;

import com.allalor.sound.meter.ui.AdjustParamActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class AdjustParamAction extends DebouncingOnClickListener {
    public final int kind;
    public final AdjustParamActivity activity;

    public AdjustParamAction(AdjustParamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        // Only 0 is tested, so every other value, including negative ones, reaches the save
        // handler.
        switch (kind) {
            case 0:
                activity.onClickReset();
                return;

            default:
                activity.onClickSave();
                return;
        }
    }
}
