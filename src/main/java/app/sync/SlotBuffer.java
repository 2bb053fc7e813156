package app.sync;

import continuation.ExecutionContext;
import coroutine.ContextElement;

// Holds a value and an element for each slot.
public final class SlotBuffer {


    public final Object[] values;


    public final ContextElement[] handles;


    /**
     * Both arrays share one length, pairing values[i] with handles[i].
     */
    public SlotBuffer(ExecutionContext parentCoroutine, int capacity) {
        values = new Object[capacity];
        handles = new ContextElement[capacity];
    }
}
