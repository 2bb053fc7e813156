/*
 * Declares emit, which takes one value of type V along with a continuation.
 */
package flow;

import coroutines.SuspendContinuation;

public interface FlowCollector<V> {
    public Object emit(V v, SuspendContinuation continuation);
}
