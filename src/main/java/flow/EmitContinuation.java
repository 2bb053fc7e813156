/*
 * Holds the state of a suspended FlowEmitter.emit call. invokeSuspend saves the result, sets the
 * label's sign bit and calls emit again with a null value and this object, returning what emit
 * returns.
 */
package flow;

import coroutines.SuspendContinuation;
import runtime.ContinuationBase;

public final class EmitContinuation extends ContinuationBase {
    public FlowEmitter slot;
    public Object result;
    public int label;
    public final FlowEmitter emitter;

    public EmitContinuation(FlowEmitter emitter, SuspendContinuation completion) {
        super(completion);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
