package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.allalor.sound.meter.decibel.R;
import com.allalor.sound.meter.ui.SettingsActivity;

/**
 * The one-time rating prompt, asked when the user leaves the app. It is shown once, on the
 * RATE_AFTER_EXITS-th exit (so only someone who came back to the app is asked), and remembered in
 * the "settings" preferences. MainActivity finishes right after it shows, so the prompt uses
 * nothing of the activity: a Toast and the store page, both started from the application context.
 */
public final class RateHelper {
    public static final int RATE_AFTER_EXITS = 3;

    private RateHelper() {
    }

    /** Returns whether the prompt was shown (the store page opened). */
    public static boolean showRateIfNeeded(Activity activity, String appName) {
        // The application context outlives MainActivity, which finishes right after this returns.
        Context context = activity.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (settings.getBoolean("RATE_SHOWN", false)) {
            return false;
        }
        // The count is stored on every exit before the threshold check, so exits 1 and 2 only
        // count.
        int exits = settings.getInt("RATE_EXIT_COUNT", 0) + 1;
        settings.edit().putInt("RATE_EXIT_COUNT", exits).apply();
        if (exits < RATE_AFTER_EXITS) {
            return false;
        }

        String packageName = context.getPackageName();
        // The Play Store app first, the store web page when no app handles market: links.
        if (!openPage(context, "market://details?id=" + packageName)
                && !openPage(context, SettingsActivity.STORE_WEB_URL + packageName)) {
            // When no page opens, RATE_SHOWN stays false, so every later exit tries again.
            return false;
        }
        // This is set only after a page has opened.
        settings.edit().putBoolean("RATE_SHOWN", true).apply();
        Toast.makeText(context, context.getString(R.string.rate_prompt, appName), Toast.LENGTH_LONG).show();
        return true;
    }

    private static boolean openPage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started outside any activity, so the page lives in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a missing handler is turned into false; any other exception reaches the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
