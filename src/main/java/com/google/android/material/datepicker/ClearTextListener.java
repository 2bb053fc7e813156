/*
 * Click listener that switches on kind: kind 1 clears the EditText it holds, and any other kind
 * fails only when clicked.
 */
package com.google.android.material.datepicker;

import android.view.View;
import android.widget.EditText;

/**
 * Clear button of a text field. Kind 1 (HisDetailActivity's rename dialog) empties the EditText.
 */
public final class ClearTextListener implements View.OnClickListener {
    public final int kind;
    public final EditText editText;

    /**
     * The kind is not checked here, so a wrong kind passes construction unnoticed.
     */
    public ClearTextListener(EditText editText, int kind) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                editText.setText("");
                return;

            default:
                throw new IllegalStateException("No click listener of kind " + kind);
        }
    }
}
