/*
 * Maps debounced clicks on the log detail screen to HisDetailActivity: kind 0 calls
 * onRenameLogFile, 1 onGetLogFile, 2 onShareFile, and any other kind onDeleteFile.
 */
package app.listener;

import com.allalor.sound.meter.ui.HisDetailActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class HisDetailAction extends DebouncingOnClickListener {
    public final int kind;
    public final HisDetailActivity activity;

    public HisDetailAction(HisDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View v) {
        // Every kind outside 0 to 2, negative ones included, reaches onDeleteFile.
        switch (kind) {
            case 0:
                activity.onRenameLogFile();
                return;

            case 1:
                activity.onGetLogFile();
                return;

            case 2:
                activity.onShareFile();
                return;

            default:
                activity.onDeleteFile();
                return;
        }
    }
}
