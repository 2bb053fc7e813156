/*
 * Joins Flow and FlowCollector, so one object can be collected from and emitted to.
 */
package flow;

public interface MutableFlow<V> extends Flow<V>, FlowCollector<V> { }
