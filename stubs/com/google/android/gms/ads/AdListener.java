// Stand-in for Google Mobile Ads (not served by any registry here): a banner's callbacks. The
// defaults only log; AdView reports a load after loadAd and a click on the loaded placeholder.
package com.google.android.gms.ads;

import android.util.Log;

/**
 * The real AdListener callbacks do nothing by default; these log.
 */
public abstract class AdListener {

    private static final String TAG = "Ads";

    public void onAdLoaded() {
        Log.d(TAG, "ad loaded");
    }

    public void onAdClicked() {
        Log.d(TAG, "ad clicked");
    }

    public void onAdOpened() {
        Log.d(TAG, "ad opened");
    }
}
