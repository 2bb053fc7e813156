package app.sync;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class AtomicSize {

    //This field should only be updated using SIZE_UPDATER!!!
    private volatile int _size;

    /**
     * Updates _size atomically; the updater requires a volatile int field.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(AtomicSize.class, "_size");
}
