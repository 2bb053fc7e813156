package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import scheduler.Worker;

/**
 * Array of slots that grows when a slot beyond its current end is set.
 */
public final class ExpandableArray {

    private volatile AtomicReferenceArray<Object> array;

    public ExpandableArray(final int initialCapacity) {
        array = new AtomicReferenceArray<Object>(initialCapacity);
    }

    public final int capacity() {
        return array.length();
    }

    public final Object getSlot(final int index) {
        AtomicReferenceArray<Object> a = array;
        // Indexes past the current end read as null instead of throwing.
        return index < a.length() ? a.get(index) : null;
    }

    public final void setSlot(final int index, final Worker lock) {
        AtomicReferenceArray<Object> a = array;
        int curSize = a.length();
        if (index < curSize) { // fits into the current array
            a.set(index, lock);
            return;
        }
        // has to grow
        int newSize = Math.max(index + 1, 2 * curSize);
        // Grows to at least twice the old size, or just enough for index: capacity 4 with index 9
        // gives 10, and with index 5 gives 8. A zero capacity still grows to index + 1.
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<Object>(newSize);
        // The copy is filled before the field is replaced, so readers never see a half-copied
        // array.
        for (int i = 0; i < curSize; i++)
            newArray.set(i, a.get(i));
        newArray.set(index, lock);
        array = newArray; // publish new array to all readers
    }
}
