package androidx.core.view;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent-info failure listener. Kind 14 (MainActivity) only logs the error, so the app carries
 * on without a consent form.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public ConsentFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        switch (kind) {
            case 14:
                // The failure is only logged at debug level; nothing here retries or tells the
                // user.
                Log.d("ConsentMsgEUHelper", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                return;

            default:
                // Any other kind throws on the first failure callback.
                throw new IllegalStateException("No consent failure listener of kind " + kind);
        }
    }
}
