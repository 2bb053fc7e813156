/*
 * Dispatches a debounced click for a BaseActivity: kind 0 calls onToolbarBack, and any other kind
 * calls btPayClick, which needs the activity to be a RemoveAdsActivity.
 */
package app.listener;

import com.allalor.sound.meter.ui.BaseActivity;
import com.allalor.sound.meter.ui.RemoveAdsActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BaseActivityAction extends DebouncingOnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityAction(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        switch (kind) {
            case 0:
                activity.onToolbarBack();
                return;

            // If a non-zero kind is paired with any other BaseActivity subclass, this cast throws
            // ClassCastException.
            default:
                ((RemoveAdsActivity) activity).btPayClick();
                return;
        }
    }
}
