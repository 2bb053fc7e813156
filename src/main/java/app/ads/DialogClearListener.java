/*
 * Clears the activity's loadingDialog field when that dialog is dismissed, so the field is
 * non-null only while the dialog exists.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogClearListener implements DialogInterface.OnDismissListener {

     public final BaseIapActivity owner;
     public DialogClearListener(BaseIapActivity owner) {
          this.owner = owner;
     }

     @Override
     public final void onDismiss(DialogInterface dialog) {
          this.owner.loadingDialog = null;
     }

}
