/*
 * Uses INVISIBLE rather than GONE, so the hidden view keeps its layout space. Both kinds behave
 * the same.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Hides the given view as soon as the watched text changes.
 */
public final class HideOnTextChangeWatcher implements TextWatcher {
    public final int kind;
    public final TextView view;

    public HideOnTextChangeWatcher(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    /**
     * Fires for every change, including text set from code. Nothing here makes the view visible
     * again, so whoever owns it has to restore it.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (kind) {
            case 0:
                view.setVisibility(View.INVISIBLE);
                return;

            default:
                view.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
