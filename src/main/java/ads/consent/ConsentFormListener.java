/*
 * Handles the dismissal of a consent form: it logs any form error, then runs the supplied callback
 * only if the owning ConsentHelper's consent information now allows ad requests.
 */
package ads.consent;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentHelper owner;
    public final Runnable onDismissed;

    public ConsentFormListener(ConsentHelper owner, Runnable onDismissed) {
        this.owner = owner;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.d("ConsentMsgEUHelper", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        // Requires owner.consentInformation to be assigned before the form is dismissed.
        if (onDismissed != null && this.owner.consentInformation.canRequestAds()) {
            onDismissed.run();
        }
    }
}
