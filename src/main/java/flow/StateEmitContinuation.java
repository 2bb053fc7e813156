/*
 * Holds the state of a suspended StateEmitter.emit call. Resuming sets the label's sign bit and
 * calls emit again with a null value and this object.
 */
package flow;

import coroutines.SuspendContinuation;
import runtime.ContinuationBase;

public final class StateEmitContinuation extends ContinuationBase {
    public StateEmitter slot;
    public Object result;
    public Object value;
    public int label;
    public final StateEmitter emitter;

    public StateEmitContinuation(StateEmitter stateEmitter, SuspendContinuation completion) {
        super(completion);
        this.emitter = stateEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike the other continuations, this one stores the resumed value in value and leaves
        // result unwritten.
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
