/*
 * Robolectric tests of the parameter screen, which edits the formula constant and the calibration
 * offset. Values are typed into its two fields and then saved or reset. The tests then check three
 * things: the "settings" preferences, the running main screen's readings, and how many
 * calibration-changed broadcasts the app sends to its own package. ToneMicrophone feeds a fixed
 * tone, so the main reading is predictable and a changed formula shows up as a new number.
 */
package com.allalor.sound.meter.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.allalor.sound.meter.decibel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import recorder.NoiseRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustParamTest {

    /**
     * Action the screen broadcasts when it stores new values; told() counts only broadcasts with
     * this action that are also addressed to this package.
     */
    private static final String CALIBRATION_CHANGED = "com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same "settings" store is read by the parameter screen and by the main screen.
     * Robolectric gives each test a fresh application, so the store starts empty, which the checks
     * on missing keys rely on.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("settings", 0);
    private ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        // Only the first test starts the main screen, so the others leave the controller null.
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        // The field is static and outlives the per-test application. Clearing it keeps a recording
        // path from one test out of the next.
        NoiseRecorder.currentFilePath = null;
    }

    private static AdjustParamActivity open() {
        // A null intent starts the screen with no extras; it then loads whatever the preferences
        // hold.
        return TestSupport.start(AdjustParamActivity.class, null).get();
    }

    private int told() {
        int n = 0;
        // Robolectric records every sendBroadcast. A broadcast with the right action but no
        // package set is not counted, so a count of one proves an explicit, package-bound
        // broadcast.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (CALIBRATION_CHANGED.equals(intent.getAction()) && app.getPackageName().equals(intent.getPackage())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void savedParametersMakeTheMainReadingsFollowTheNewFormula() {
        // a square wave of amplitude 1000: 20 x log10(1000) = 60 dB
        prefs.edit().putInt("OMETER_FACE", 2).commit();
        ToneMicrophone.install(1000);
        mainController = TestSupport.startMain();
        MainActivity main = mainController.get();
        // 1.5 s of sampling lets the reading settle on the steady tone before it is read.
        TestSupport.runFor(1500);
        assertEquals("60", main.tvCurValue.getText().toString());

        AdjustParamActivity adjust = open();
        // With nothing stored, the defaults 20 and 0 are shown in float form.
        assertEquals("20.0", adjust.edParamA.getText().toString());
        assertEquals("0.0", adjust.edParamCali.getText().toString());
        adjust.edParamA.setText("10");
        // The surrounding spaces check that input is trimmed before parsing; the stored value must
        // still be -5.
        adjust.edParamCali.setText(" -5 ");
        TestSupport.click(adjust.findViewById(R.id.tv_bt_save));

        // A successful save closes the screen, unlike reset.
        assertTrue(adjust.isFinishing());
        assertEquals(10f, prefs.getFloat("FORMULA_CONST", 0f), 0f);
        assertEquals(-5f, prefs.getFloat("CALIBRATION", 0f), 0f);
        // The main screen shows the new calibration, without a decimal, without being restarted.
        assertEquals("-5", main.tvCalibration.getText().toString());
        // 10 x log10(1000) - 5 = 25 dB
        TestSupport.runFor(1500);
        // Worked value: log10(1000) is 3, so 10 × 3 − 5 gives 25.
        assertEquals("25", main.tvCurValue.getText().toString());
    }

    @Test
    public void aBadFieldIsNamedInADialogAndNothingIsStored() {
        AdjustParamActivity adjust = open();
        // Each case is the constant text, the calibration text and the expected dialog title. "x"
        // is not a number, so "a" is named. An empty calibration is named even though 15 is valid.
        String[][] cases = {{"x", "1", "a"}, {"15", "", "calibration"}};
        for (String[] c : cases) {
            adjust.edParamA.setText(c[0]);
            adjust.edParamCali.setText(c[1]);
            TestSupport.click(adjust.findViewById(R.id.tv_bt_save));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(c[2], ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            // The message is the same for either field; only the title says which one failed.
            assertEquals(app.getString(R.string.input_max_invalid_value),
                    ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            // Dismissing with OK means the next case looks at a newly shown dialog, not the old
            // one.
            TestSupport.click(dialog.findViewById(R.id.tv_ok));
            assertFalse(dialog.isShowing());
        }
        assertFalse(adjust.isFinishing());
        // Nothing is written and nothing is broadcast, so validation finishes before any store or
        // notify step.
        assertFalse(prefs.contains("FORMULA_CONST"));
        assertFalse(prefs.contains("CALIBRATION"));
        assertEquals(0, told());
    }

    @Test
    public void resetStoresAndShowsTheDefaults() {
        // Non-default values are stored first, so reset has something to change.
        prefs.edit().putFloat("FORMULA_CONST", 15f).putFloat("CALIBRATION", 3.5f).commit();
        AdjustParamActivity adjust = open();
        assertEquals("15.0", adjust.edParamA.getText().toString());
        assertEquals("3.5", adjust.edParamCali.getText().toString());

        TestSupport.click(adjust.findViewById(R.id.tv_bt_reset));

        assertEquals(20f, prefs.getFloat("FORMULA_CONST", 0f), 0f);
        // The fallback 1f makes a result of 0 prove that a zero was stored, not that the key is
        // missing.
        assertEquals(0f, prefs.getFloat("CALIBRATION", 1f), 0f);
        assertEquals("20.0", adjust.edParamA.getText().toString());
        assertEquals("0.0", adjust.edParamCali.getText().toString());
        // Reset stores, broadcasts once and refreshes both fields, but leaves the screen open.
        assertEquals(1, told());
        assertFalse(adjust.isFinishing());
    }
}
