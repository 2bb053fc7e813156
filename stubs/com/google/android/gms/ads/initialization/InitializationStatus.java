// Stand-in for Google Mobile Ads (not served by any registry here): the outcome of
// MobileAds.initialize. The app only receives it; with no ad adapters there is nothing in it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
