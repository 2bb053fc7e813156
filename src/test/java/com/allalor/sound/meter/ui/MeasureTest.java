/*
 * Checks that the main screen, fed a constant synthetic tone through ToneMicrophone, shows the
 * level the decibel formula predicts in its current, minimum, average and maximum readouts. It
 * also checks that elapsed time grows by a fixed step per sample. The digital face is chosen in
 * preferences before the screen starts, TestSupport lets real time pass while draining the main
 * looper, and tearDown shuts the controller down.
 */
package com.allalor.sound.meter.ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    /**
     * Assigned by the test so that tearDown can close the same screen; if a test fails before
     * assigning it, tearDown throws a NullPointerException.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // ends the sampling thread, which would otherwise go on posting into later tests
        controller.pause().stop().destroy();
    }

    @Test
    public void aToneOfKnownAmplitudeReadsAsTheFormulaGivesIt() {
        // digital face; a square wave of amplitude 1000 has RMS 1000: 20 x log10(1000) = 60 dB
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("OMETER_FACE", 2).commit();
        // Installed before startMain so that the screen reads the tone from its first sample.
        ToneMicrophone.install(1000);
        controller = TestSupport.startMain();
        MainActivity main = controller.get();
        // Two seconds of real time at 300 ms per counted sample allows about six samples. The test
        // only demands three, which leaves room for slow scheduling.
        TestSupport.runFor(2000);

        assertTrue(main.statistic.count >= 3);
        assertEquals("60", main.tvCurValue.getText().toString());
        assertEquals("60", main.tvMin.getText().toString());
        assertEquals("60", main.tvAvg.getText().toString());
        assertEquals("60", main.tvMax.getText().toString());
        // Each counted sample adds exactly 300 ms, so for example 4 samples must give 1200 ms.
        assertEquals(main.statistic.count * 300L, main.statistic.elapsedMillis);
        // Integer division keeps whole seconds only: 1200 ms becomes 1 s before formatting.
        assertEquals(AppUtils.formatDuration(main.statistic.elapsedMillis / 1000), main.tvTotalTime.getText().toString());
    }
}
