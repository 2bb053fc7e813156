/*
 * Declares how values of type V are collected into a FlowCollector with a continuation.
 */
package flow;

import coroutines.SuspendContinuation;

public interface Flow<V> {
    public Object collect(FlowCollector<? super V> flowCollector, SuspendContinuation continuation);
}
