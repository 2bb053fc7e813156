/*
 * Any change to the watched text sets the captured TextView to INVISIBLE, as
 * HideOnTextChangeWatcher does, and the kind value makes no difference.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class InvisibleOnTextChangeWatcher
    implements TextWatcher {
    public final int kind;
    public final TextView view;

    public InvisibleOnTextChangeWatcher(TextView textView, int kind) {
        this.kind = kind;
        view = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The before and count arguments are ignored, so deleting text hides the view just as
        // inserting does. Listing default first does not change matching: kind 0 still takes its
        // own case.
        switch (kind) {
            default:
                view.setVisibility(View.INVISIBLE);
                return;

            case 0:
                view.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
