/*
 * Holds one volatile _state reference that the shared stateUpdater changes atomically; renaming
 * the field or dropping volatile makes newUpdater fail when the class loads.
 */
package flow;

import internal.FlowSlot;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder extends FlowSlot {

    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");

    private volatile Object _state;
}
