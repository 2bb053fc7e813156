/*
 * Holds the Activity and the consent state shared with ConsentFormListener.
 */
package ads.consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

public final class ConsentHelper {
    public final Activity activity;
    /**
     * Not set by the constructor; it must be assigned before any listener reads it.
     */
    public ConsentInformation consentInformation;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

}
