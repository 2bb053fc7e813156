/*
 * Holds the source, collector, slot, result and label of a suspended StateFlowSource.collect call.
 * Resuming stores the result, sets the label's sign bit and calls collect again with null as the
 * collector.
 */
package flow;

import coroutines.SuspendContinuation;
import runtime.ContinuationBase;

public final class StateCollectContinuation extends ContinuationBase {
    public StateFlowSource slot;
    public Object result;
    public int label;
    public final StateFlowSource source;
    public FlowCollector collector;

    public StateCollectContinuation(StateFlowSource stateFlow, SuspendContinuation completion) {
        super(completion);
        this.source = stateFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
