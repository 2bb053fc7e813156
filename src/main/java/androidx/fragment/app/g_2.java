package androidx.fragment.app;

import android.content.Context;

import recorder.SampleListener;

/**
 * Sampling controller of MainActivity: g holds the NoiseSamplingThread runnable and i the Thread
 * that runs it; MainActivity creates, resumes and ends both.
 */
public final class g_2 {
    public final Context context;
    public final SampleListener listener;
    public Object g;
    public Object i;

    public g_2(Context context, SampleListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
