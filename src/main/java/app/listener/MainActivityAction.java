/*
 * Dispatches debounced clicks from the main meter screen to MainActivity by kind: 0 onClickRefer,
 * 1 onClickPlayPause, 2 onClickCalibration, 3 onClickSave, 4 onClickReset, 5 openSettings, 6
 * changeDarkLight, 7 onUpSideDown, and any other kind changeOmeterFace. The debouncing base class
 * drops a click that arrives before it has re-enabled after the previous one.
 */
package app.listener;

import com.allalor.sound.meter.ui.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class MainActivityAction extends DebouncingOnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        // The case order fixes what each kind means, so renumbering affects every caller that
        // builds this listener with a literal kind.
        switch (kind) {
            case 0:
                activity.onClickRefer();
                return;

            case 1:
                activity.onClickPlayPause();
                return;

            case 2:
                activity.onClickCalibration();
                return;

            case 3:
                activity.onClickSave();
                return;

            case 4:
                activity.onClickReset();
                return;

            case 5:
                activity.openSettings();
                return;

            case 6:
                activity.changeDarkLight();
                return;

            case 7:
                activity.onUpSideDown();
                return;

            default:
                activity.changeOmeterFace();
                return;
        }
    }
}
