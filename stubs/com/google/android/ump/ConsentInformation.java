// Stand-in for Google's User Messaging Platform (not served by any registry here): the user's
// consent state. An update always finds that no consent form is required, after which ads may be
// requested. Answers arrive on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private boolean consentKnown;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         final OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The activity, parameters and onFailure are ignored; a real update can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                consentKnown = true;
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** True once an update has found that no consent is required. */
    public boolean canRequestAds() {
        return consentKnown;
    }
}
