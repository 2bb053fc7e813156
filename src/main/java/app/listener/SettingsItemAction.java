/*
 * Dispatches debounced clicks on settings rows to SettingsActivity by kind. Kinds 0 to 11 each
 * call their own handler, in order: Q&A, unit, set max, countdown, rate, remove ads, auto save,
 * level notify, auto run, feedback, history and share. Any kind of 12 or more, or a negative one,
 * calls onClickAdjustParam.
 */
package app.listener;

import com.allalor.sound.meter.ui.SettingsActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class SettingsItemAction extends DebouncingOnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsItemAction(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        // The case numbering fixes what each kind means, so reordering it changes which handler
        // every existing listener reaches.
        switch (kind) {
            case 0:
                activity.onClickItemQA();
                return;

            case 1:
                activity.onClickItemUnit();
                return;

            case 2:
                activity.onClickItemSetMax();
                return;

            case 3:
                activity.onClickItemCountdown();
                return;

            case 4:
                activity.onClickItemRate();
                return;

            case 5:
                activity.onClickItemRemoveAds();
                return;

            case 6:
                activity.onClickItemAutoSave();
                return;

            case 7:
                activity.onClickItemLevelNotify();
                return;

            case 8:
                activity.onClickItemAutoRun();
                return;

            case 9:
                activity.onClickItemFeedback();
                return;

            case 10:
                activity.onClickItemHis();
                return;

            case 11:
                activity.onClickItemShare();
                return;

            default:
                activity.onClickAdjustParam();
                return;
        }
    }
}
