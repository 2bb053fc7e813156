package com.allalor.sound.meter.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: starting screens, letting the app run for real time, clicking. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the main screen with the microphone permission granted. */
    public static ActivityController<MainActivity> startMain() {
        // Granted before setup, so onCreate and onResume already run with the microphone allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Grants no permission; a test that needs one grants it first.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Lets the app run for the given real time, running the main thread's tasks as they come. */
    public static void runFor(long millis) {
        // Real time, not Robolectric's clock; zero or less runs no task at all.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of shortening the wait.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs the main thread's pending tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a person does; idling lets ButterKnife's debouncing take the next click. */
    public static void click(View view) {
        view.performClick();
        idle();
    }
}
