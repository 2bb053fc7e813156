package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import ads.consent.ConsentFormListener;
import ads.consent.ConsentHelper;

/**
 * Consent-info success listener. Kind 5: helper is the ConsentHelper whose activity shows the
 * form, and runnable (may be null) runs after the form is dismissed when ads may be requested.
 */
public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * Only kind 5 is handled; any other kind throws when the consent update succeeds, not when the
     * callback is built.
     */
    public final int kind;
    public final Object helper;
    public final Object runnable;

    public ConsentCallback(int kind, Object helper, Object runnable) {
        this.kind = kind;
        this.helper = helper;
        this.runnable = runnable;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // This runs once per successful consent info update.
        switch (kind) {
            case 5: {
                // helper and runnable are held as Object, so a kind 5 callback built with other
                // types fails here with a ClassCastException.
                ConsentHelper consentHelper = (ConsentHelper) helper;
                // The form is loaded and shown only when the updated consent info requires it;
                // otherwise the dismissed listener is called at once with no error.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(consentHelper.activity,
                        new ConsentFormListener(consentHelper, (Runnable) runnable));
                return;
            }

            default:
                throw new IllegalStateException("No consent callback of kind " + kind);
        }
    }
}
