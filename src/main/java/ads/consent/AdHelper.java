/*
 * Decides whether banner ads may be shown, and places a banner view into a container. attachAd
 * asks shouldShowAds, which reuses an answer computed in the last 5000 ms or else runs
 * calculateShouldShowAds. That method is a chain of checks that stops at the first reason to hide
 * ads: stored removal preferences, emulator build properties, installer source, time zone, locale
 * or network country, and finally a VPN network. All state is static and shared by the whole
 * process: the emulator, installer and VPN answers are kept once computed, while the overall
 * answer is refreshed at most every five seconds.
 */
package ads.consent;

import app.listener.BannerAdListener;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.TimeZone;

public abstract class AdHelper {
    public static AdView bannerView;
    /**
     * Time of the last full evaluation and its result; a start of 0 makes the first shouldShowAds
     * call always recompute.
     */
    public static long lastCheckTime = 0;
    public static boolean cachedResult = false;
    /**
     * Null until the first emulator check; afterwards it holds that answer for the rest of the
     * process.
     */
    public static Boolean emulatorCache = null;
    /**
     * Null until the VPN check first runs; after that, later VPN changes are not seen.
     */
    public static Boolean vpnCache = null;
    /**
     * Set only after getInstallerPackageName returns, so a lookup that throws is tried again on
     * the next evaluation.
     */
    public static boolean installerChecked = false;
    public static boolean installedFromPlay = false;

    public static void attachAd(Context context, ViewGroup containerView, AdView view) {
        if (containerView == null || view == null) return;
        // When ads are not allowed, the container is left untouched, including its visibility.
        if (!shouldShowAds(context)) return;
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            // The view is already in this container, so removing and re-adding it is skipped.
            if (parent == containerView) return;
            if (parent != null) {
                // A view may have only one parent; note that this empties the old parent entirely,
                // not just this view.
                parent.removeAllViews();
            }
            containerView.setVisibility(View.VISIBLE);
            containerView.removeAllViews();
            containerView.addView(view);
        } catch (Exception ignored) {
        }
    }

    public static boolean shouldShowAds(Context context) {
        // fast exit
        if (context == null) {
            // Returns before touching the cache, so a null context neither reads nor refreshes the
            // cached answer.
            return false;
        }

        long now = System.currentTimeMillis();
        // The cache ignores which context is passed: with lastCheckTime 10000, a call at 14000
        // returns cachedResult, while one at 15001 recomputes.
        if (now - lastCheckTime <= 5000) {
            return cachedResult;
        }

        // calc
        boolean result = calculateShouldShowAds(context);

        // cache
        cachedResult = result;
        lastCheckTime = now;

        return result;
    }

    /**
     * Checks run in order and stop at the first that hides ads, so later checks (and their caches)
     * may never run; for example, vpnCache stays null while an earlier level fails.
     */
    private static boolean calculateShouldShowAds(Context context) {
        // level 1
        if (context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE)
                .getInt("pref_key_remove_ads", -1) == 1) {
            // Only a stored value of exactly 1 removes ads; the default of -1 and any other value
            // fall through.
            return false;
        }

        // level 1.5
        if (context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE)
                .getLong("pref_key_remove_ads_24h", 0) > System.currentTimeMillis()) {
            // The stored value is compared as a millisecond time, so ads stay hidden while it lies
            // ahead of now (for example, now plus 3600000 hides them for an hour); the default 0
            // never does.
            return false;
        }

        // level 2
        if (isEmulatorCached()) {
            return false;
        }

        // level 3
        if (!isInstalledFromGooglePlayCached(context)) {
            return false;
        }

        // level 4
        if (isIranOrSyriaTimeZone() || hasIranOrSyriaLocale(context) || isIranOrSyriaNetwork(context)) {
            return false;
        }

        // level 5
        return !isVpnConnectedCached(context);
    }

    private static boolean isEmulatorCached() {
        if (emulatorCache != null) return emulatorCache;

        // Any single match marks the device as an emulator; the last rule does not apply to one
        // manufacturer that shares that board name.
        boolean result = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MODEL.toLowerCase().contains("droid4x")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.equalsIgnoreCase("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("sdk_gphone64_arm64")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.HOST.equalsIgnoreCase("Build2")
                || ("QC_Reference_Phone".equalsIgnoreCase(Build.BOARD) && !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER));

        emulatorCache = result;
        return result;
    }

    private static boolean isInstalledFromGooglePlayCached(Context context) {
        try {
            if (installerChecked) {
                return installedFromPlay;
            }
            // Asks about a fixed package name rather than context.getPackageName().
            String installer = context.getPackageManager().getInstallerPackageName("com.allalor.sound.meter.decibel");
            installerChecked = true;

            if (installer == null) {
                installedFromPlay = false;
                return false;
            }
            // Only the Play Store package counts; any other installer, or a null one, hides ads.
            installedFromPlay = installer.equals("com.android.vending");
            return installedFromPlay;
        } catch (Exception e) {
            Log.d("musicAds", "check install from google error: " + e.getMessage(), e);

            // The failure is not cached, unlike both successful outcomes.
            return false;
        }
    }

    private static boolean isIranOrSyriaNetwork(Context context) {
        // Only with a known MCC: match the MCC itself, otherwise the SIM country
        int mcc = context.getResources().getConfiguration().mcc;
        // An mcc of 0 means the configuration has no mobile country code, and then the network is
        // never matched, not even by the SIM country.
        if (mcc > 0) {
            // Matches the two fixed MCC values directly.
            if (mcc == 417 || mcc == 432) {
                return true;
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountryIso = tm.getSimCountryIso();
                // Compared case-insensitively. A missing TelephonyManager throws here, and the
                // catch then treats that as no match.
                return "sy".equalsIgnoreCase(simCountryIso) || "ir".equalsIgnoreCase(simCountryIso);
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }


    private static boolean isIranOrSyriaTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone == null) return false;

        int offsetMs = timeZone.getRawOffset();
        // The raw offset ignores daylight saving; 12600000 ms is 3.5 hours.
        if (offsetMs == 12600000L) return true; // +3:30

        String timeZoneId = timeZone.getID();
        if (timeZoneId == null) return false;
        timeZoneId = timeZoneId.toLowerCase();

        // Iran - multiple checks
        if (timeZoneId.contains("tehran") ||
                (timeZoneId.contains("iran") && !timeZoneId.contains("tirane"))) {
            return true;
        }

        // Syria
        return timeZoneId.contains("damascus");
    }

    public static boolean isIranOrSyriaLocale(Locale locale) {
        if (locale == null) return false;

        // Check for Persian language
        if ("fa".equalsIgnoreCase(locale.getLanguage())) return true;

        // Check for Iran/Syria country code
        String country = locale.getCountry();
        // An empty country matches neither code.
        return "IR".equalsIgnoreCase(country) || "SY".equalsIgnoreCase(country);
    }

    /**
     * Checks the JVM default locale first, then every system locale on API 24 and up, or the
     * single configuration locale below it; any exception means no match.
     */
    private static boolean hasIranOrSyriaLocale(Context context) {
        Locale defaultLocale = Locale.getDefault();
        if (isIranOrSyriaLocale(defaultLocale)) return true;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = null;
                try {
                    localeList = Resources.getSystem().getConfiguration().getLocales();
                    if (localeList == null || localeList.isEmpty()) {
                        // Falls back to the app's own configuration when the system list is empty
                        // or cannot be read.
                        localeList = context.getResources().getConfiguration().getLocales();
                    }
                } catch (Exception e) {
                    localeList = context.getResources().getConfiguration().getLocales();
                }

                for (int i = 0; i < localeList.size(); i++) {
                    if (isIranOrSyriaLocale(localeList.get(i))) return true;
                }
            } else {
                return isIranOrSyriaLocale(context.getResources().getConfiguration().locale);
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    private static boolean isVpnConnectedCached(Context context) {
        if (vpnCache != null) {
            return vpnCache;
        }

        boolean result = isVpnConnected(context);
        vpnCache = result;
        return result;
    }

    private static boolean isVpnConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check all networks to see if any has VPN transport
        Network[] networks = connectivityManager.getAllNetworks();
        // Any known network with VPN transport counts, not only the active one.
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields false instead of throwing.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static AdView createBannerAd(Context context, String adUnitId, AdSize adSize, BannerAdListener listener) {
        // Built with the application context, so the view holds no reference to the calling
        // Activity.
        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        // The view starts hidden; attachAd makes only the container visible, not this view.
        adView.setVisibility(View.GONE);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading starts right away, before the view is attached anywhere; the outcome reaches the
        // given listener.
        adView.loadAd(adRequest);
        return adView;
    }
}
