/*
 * Receives the AlertDialog that an action applies to, as called by DialogClickListener.
 */
package app.listener;

import android.app.AlertDialog;

public  interface DialogCallback {
void accept(AlertDialog dialog);
}
