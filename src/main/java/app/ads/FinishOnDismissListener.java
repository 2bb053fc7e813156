/*
 * Dismiss listener for the result dialog. It finishes the owning activity only when built with
 * finishOnDismiss true, which the successful purchase path passes.
 */
package app.ads;

import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
     public final BaseIapActivity owner;
     public final boolean finishOnDismiss;
     public FinishOnDismissListener(BaseIapActivity owner, boolean finishOnDismiss) {
          this.owner = owner;
          this.finishOnDismiss = finishOnDismiss;
     }

     @Override
     public final void onDismiss(DialogInterface dialog) {
          if (this.finishOnDismiss) {
               this.owner.finish();
          }
     }
}
