// Stand-in for Google Mobile Ads (not served by any registry here): a request for an ad. The app
// sets nothing on it; there is no ad network to send it to.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
