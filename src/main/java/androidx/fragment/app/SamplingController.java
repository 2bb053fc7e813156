package androidx.fragment.app;

import android.content.Context;

import recorder.NoiseSamplingThread;
import recorder.SampleListener;

/**
 * Sampling controller of MainActivity: sampler holds the NoiseSamplingThread runnable and thread
 * the Thread that runs it; MainActivity creates, resumes and ends both.
 */
public final class SamplingController {
    public final Context context;
    public final SampleListener listener;
    /**
     * The constructor leaves sampler and thread null, so code that reads them before MainActivity
     * sets them must check.
     */
    public NoiseSamplingThread sampler;
    public Thread thread;

    public SamplingController(Context context, SampleListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
