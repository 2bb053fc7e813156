/*
 * Holds the public fields of a suspended SourceFlow.collect call: a slot, the last result and an
 * int label. Resuming stores the result, sets the label's sign bit and calls collect again.
 */
package flow;

import coroutines.SuspendContinuation;
import internal.CollectorSlot;
import runtime.ContinuationBase;
import sources.SourceFlow;

public final class CollectContinuation extends ContinuationBase {
    public CollectorSlot slot;
    public Object result;
    public int label;
    public final SourceFlow source;

    public CollectContinuation(SourceFlow source, SuspendContinuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // The collector argument is null, and whatever collect returns becomes the return value of
        // invokeSuspend.
        return this.source.collect(null, this);
    }
}
