// Stand-in for Google's User Messaging Platform (not served by any registry here): the consent
// form. None is ever required here; only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
