package utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.allalor.sound.meter.decibel.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ads.consent.AdHelper;
import model.LogEntry;

/**
 * Settings, formatting and small helpers shared by the screens. Settings live in the
 * SharedPreferences "settings", ads state in "ads_pref" and the cached log summaries in
 * "index_logs". Levels are always stored in dB; unit 2 (bel) only changes how they are shown.
 */
public final class AppUtils {
    private static final String TAG = "SoundMeter";
    private static final String FILE_PROVIDER_AUTHORITY = "com.allalor.sound.meter.decibel.fileprovider";
    /** Ads (and the consent request before them) wait this long after the first launch. */
    private static final long ADS_DELAY_MILLIS = 3 * 60 * 60 * 1000L;

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** 1 dB, 2 B. */
    public static int getUnitType(Context context) {
        // Any stored value other than 2 is shown as dB.
        return settings(context).getInt("UNIT", 1);
    }

    public static String getUnitLabel(Context context) {
        return unitLabel(getUnitType(context));
    }

    private static String unitLabel(int unit) {
        return unit == 2 ? "B" : "dB";
    }

    /** A dB value in the given unit: a bel is ten decibels. */
    public static float convertLevel(float db, int unit) {
        // For example, 65 dB gives 6.5 B.
        return unit == 2 ? db / 10f : db;
    }

    /** The top of the scale in dB (MAX_VALUE); 120 gives the analog face round labels 0, 20 ... 120. */
    public static float getMaxLevel(Context context) {
        return settings(context).getFloat("MAX_VALUE", 120f);
    }

    /** Seconds of countdown before a measurement starts; 0 starts at once. */
    public static int getCountdownTime(Context context) {
        return settings(context).getInt("TIME_COUNTDOWN", 0);
    }

    /** 1 analog, 2 digital. */
    public static int getOmeterFace(Context context) {
        return settings(context).getInt("OMETER_FACE", 1);
    }

    /** Off (the default) keeps a measurement in a temporary file until the user saves it. */
    public static boolean isAutoSaveDisabled(Context context) {
        // True when AUTO_SAVE is false or was never set.
        return !settings(context).getBoolean("AUTO_SAVE", false);
    }

    /** The calibration offset in dB, added to every measured level. */
    public static float getCalibration(Context context) {
        return settings(context).getFloat("CALIBRATION", 0f);
    }

    public static void setCalibration(Context context, float db) {
        settings(context).edit().putFloat("CALIBRATION", db).apply();
    }

    /** A value with at most one decimal, e.g. "65.3", "120". */
    public static String formatValue(float value) {
        // Tiny values become 0, so -0.04 does not print as "-0".
        if (Math.abs(value) < 0.05f) {
            value = 0f;
        }
        // US symbols keep '.' as the separator under any device locale: 65.34 gives "65.3", and
        // 120 gives "120".
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** A dB value in the given unit with its label, e.g. "65.3 dB" or "6.5 B". */
    public static String formatLevel(float db, int unit) {
        return formatValue(convertLevel(db, unit)) + " " + unitLabel(unit);
    }

    /** A calibration value with at most two decimals, readable back with Float.parseFloat. */
    public static String formatCalibration(float value) {
        // The same guard against "-0" at two decimals.
        if (Math.abs(value) < 0.005f) {
            value = 0f;
        }
        // The '.' separator keeps the text readable by Float.parseFloat; 1.234 gives "1.23".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        // For example, 3725 s gives "1:02:05", and 125 s gives "02:05".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Time of a history row. */
    public static String formatTime(long millis) {
        // This uses the device locale, unlike the log file stamps, which always use US.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** Date of a log in the delete confirmation. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Title of the log detail screen. */
    public static String formatTitle(long millis) {
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** The colour a theme attribute points at, either a colour value or a colour resource. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // An attribute that is not in the theme gives 0.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // A reference such as a colour state list is resolved through its resource id.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void logError(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
        // Every logged error is also recorded in Crashlytics as a non-fatal.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /** Offers a log file to other apps through the FileProvider. */
    public static void shareFile(Context context, String path) {
        try {
            // getUriForFile throws IllegalArgumentException for a path outside the provider's
            // roots; it is caught below.
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this, the chosen app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_share_file)));
        } catch (Exception e) {
            logError("share file fail", e);
            showToast(context, R.string.msg_system_fail);
        }
    }

    /** The time of the first launch; the first call stores it. */
    public static long getFirstLaunchTime(Context context) {
        SharedPreferences prefs = settings(context);
        long time = prefs.getLong("FIRST_LAUNCH_TIME", 0L);
        // 0 means not stored yet.
        if (time == 0L) {
            time = System.currentTimeMillis();
            prefs.edit().putLong("FIRST_LAUNCH_TIME", time).apply();
        }
        return time;
    }

    /** Remove-ads state: -1 unknown, 0 not bought, 1 bought. */
    public static void setRemoveAds(Context context, int state) {
        context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE).edit().putInt("pref_key_remove_ads", state).apply();
        // Clearing lastCheckTime goes with every change of the ads state.
        AdHelper.lastCheckTime = 0;
    }

    /** A clicked ad hides the ads for 24 hours (AdHelper reads the end time). */
    public static void recordAdClick(Context context) {
        // 24 h = 86,400,000 ms after the click.
        context.getSharedPreferences("ads_pref", Context.MODE_PRIVATE).edit()
                .putLong("pref_key_remove_ads_24h", System.currentTimeMillis() + 24 * 60 * 60 * 1000L).apply();
        AdHelper.lastCheckTime = 0;
    }

    /** Ads are loaded only once the app has been in use for ADS_DELAY_MILLIS. */
    public static boolean isReadyForAds(Context context) {
        // The first call may store the first launch time itself, so the 3 h count starts from
        // then.
        return System.currentTimeMillis() - getFirstLaunchTime(context) >= ADS_DELAY_MILLIS;
    }

    // Cache of log summaries ("index_logs"): the summary, the time and the note of each log are
    // kept under keys made from its file name.

    public static String noteKey(String fileName) {
        return "note_" + fileName;
    }

    private static String infoKey(String fileName) {
        return "info_" + fileName;
    }

    private static String timeKey(String fileName) {
        return "time_" + fileName;
    }

    private static SharedPreferences indexLogs(Context context) {
        return context.getSharedPreferences("index_logs", Context.MODE_PRIVATE);
    }

    private static File logFile(Context context, String fileName) {
        return new File(new File(context.getFilesDir(), "logs"), fileName);
    }

    /**
     * The cached summary of a log (without its file), or null when there is none or the file has
     * grown since it was cached.
     */
    public static LogEntry loadLogInfo(Context context, String fileName) {
        SharedPreferences prefs = indexLogs(context);
        String info = prefs.getString(infoKey(fileName), null);
        if (info == null) {
            return null;
        }
        // split takes a regex, and a bare "|" would split between every character.
        String[] parts = info.split("[|]");
        // The layout is "length|count|duration|min|max|avg", for example
        // "1234|10|3000|40.0|72.5|55.1".
        if (parts.length != 6) {
            return null;
        }
        try {
            File file = logFile(context, fileName);
            // When the file is missing, the length check is skipped and the cached values are
            // still returned.
            if (file.exists() && file.length() != Long.parseLong(parts[0])) {
                return null;
            }
            LogEntry entry = new LogEntry();
            entry.count = Integer.parseInt(parts[1]);
            entry.duration = Long.parseLong(parts[2]);
            entry.min = Float.parseFloat(parts[3]);
            entry.max = Float.parseFloat(parts[4]);
            entry.avg = Float.parseFloat(parts[5]);
            // The time is 0 and the note null when they were never saved.
            entry.time = prefs.getLong(timeKey(fileName), 0L);
            entry.note = prefs.getString(noteKey(fileName), null);
            return entry;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Caches the summary of a log; its time and note are kept by saveLogTime and noteKey. */
    public static void saveLogInfo(Context context, String fileName, LogEntry entry) {
        // This stores the file's length at this moment; a later append changes the length, so the
        // next load drops this summary.
        String info = logFile(context, fileName).length() + "|" + entry.count + "|" + entry.duration + "|"
                + entry.min + "|" + entry.max + "|" + entry.avg;
        indexLogs(context).edit().putString(infoKey(fileName), info).apply();
    }

    public static void saveLogTime(Context context, String fileName, long time) {
        indexLogs(context).edit().putLong(timeKey(fileName), time).apply();
    }

    /** Forgets everything cached for a log: summary, time and note. */
    public static void removeLogInfo(Context context, String fileName) {
        // All three keys go, so a new log with the same file name starts without the old note.
        indexLogs(context).edit().remove(infoKey(fileName)).remove(timeKey(fileName)).remove(noteKey(fileName)).apply();
    }
}
