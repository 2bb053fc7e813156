/*
 * Holds the state of a suspended SharedFlowSource.collect call: the collector, a StateHolder, a
 * CoroutineJob, the current item and a label. invokeSuspend saves the result, sets the label's
 * sign bit and calls collect again with a null collector and this object.
 */
package flow;

import concurrent.CoroutineJob;
import coroutines.SuspendContinuation;
import runtime.ContinuationBase;

public final class SharedCollectContinuation extends ContinuationBase {
    public SharedFlowSource slot;
    public FlowCollector collector;
    public StateHolder holder;
    public CoroutineJob subscription;
    public Object item;
    public Object result;
    public int label;
    public final SharedFlowSource source;

    public SharedCollectContinuation(SharedFlowSource sharedFlow, SuspendContinuation completion) {
        super(completion);
        this.source = sharedFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
