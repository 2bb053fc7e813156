/*
 * A coroutine that passes its completion state on to a wrapped continuation. It either does a
 * cancellable resume of the delegate's intercepted form or calls resumeWith on the delegate
 * directly. Both paths first pass the state through AppUtils.recoverResult, so the delegate
 * receives the recovered result rather than the raw state.
 */
package app.sync;

import continuation.ExecutionContext;
import continuation.Resumable;
import core.AppUtils;
import core.StackFrame;
import coroutine.BaseCoroutine;
import helper.RateHelper;

/**
 * Coroutine that resumes the wrapped continuation when it completes.
 */
public class CoroutineFrameImpl extends BaseCoroutine implements StackFrame {

    public final Resumable delegate;

    public CoroutineFrameImpl(Resumable delegate, ExecutionContext context) {
        super(context, true);
        this.delegate = delegate;
    }

    @Override
    public final boolean isDispatchNeeded() {
        return true;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Resumable delegate = this.delegate;
        // The delegate is exposed as the caller frame only when it is itself a StackFrame.
        // Otherwise the result is null, so a walk up the frames stops here.
        return delegate instanceof StackFrame ? (StackFrame)delegate : null;
    }

    // Resumes the delegate through its intercepted form.
    @Override
    public void resumeDispatched(Object state) {
        RateHelper.resumeCancellable(AppUtils.intercepted(delegate), AppUtils.recoverResult(state));
    }

    // Resumes the delegate directly.
    @Override
    public void resumeDirect(Object state) {
        delegate.resumeWith(AppUtils.recoverResult(state));
    }
}
