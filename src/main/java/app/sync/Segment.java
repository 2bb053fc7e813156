package app.sync;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import continuation.ExecutionContext;
import coroutine.NodeMarker;

/**
 * A node in a linked list of segments that counts its cleaned slots and the pointers to it.
 *
 * The number of slots in a segment is [maxSlots], which is determined by the concrete segment implementation.
 */
public abstract class Segment extends HisDeleteTask implements NodeMarker {

    /**
     * Packs two counters into one int so both can be checked and changed by a single atomic
     * operation.
     */
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(Segment.class,
            "cleanedAndPointers");

    /**
     * The id of this segment in the linked list of segments.
     */
    public final long segmentId;

    /**
     * The bits above the lowest 16 count the pointers to this segment,
     * the lowest 16 bits count how many slots of this segment have been cleaned.
     */
    private volatile int cleanedAndPointers = 0;

    public Segment(long segmentId, Segment prevSeg, int pointers) {
        super(prevSeg);
        this.segmentId = segmentId;
        // Starts with no cleaned slots: 2 pointers give 2 << 16 = 131072.
        this.cleanedAndPointers = pointers << 16;
    }

    /**
     * True when all slots are cleaned, no pointers remain and a next node exists.
     */
    @Override
    public final boolean isRemovable() {
        // The whole word equals maxSlots only when the pointer bits are zero and the cleaned count
        // is full; this needs maxSlots below 65536.
        return cleanedAndPointersUpdater.get(this) == maxSlots() && getNext() != null;
    }

    /**
     * Removes one pointer and returns whether the segment became removable.
     */
    public final boolean decrementPointers() {
        // Subtracting 65536 removes one pointer and leaves the cleaned count untouched: with 16
        // slots, 65552 becomes 16.
        int updatedCleanedAndPointers = cleanedAndPointersUpdater.addAndGet(this, -65536);
        return updatedCleanedAndPointers == maxSlots() && getNext() != null;
    }

    /**
     * Counts one more cleaned slot and removes the segment
     * once all slots are cleaned and no pointers remain.
     */
    public final void incrementPointers() {
        // Adds one to the low 16 bits, the cleaned count, not to the pointer bits.
        int cleanedAndPointers = cleanedAndPointersUpdater.incrementAndGet(this);
        if (cleanedAndPointers == maxSlots()) {
            remove();
        }
    }

    /**
     * Adds one pointer to this segment unless it is already removable.
     * Returns `false` if the segment is removable.
     */
    public final boolean tryIncrementPointers() {
        // Retries when another thread changes the word between the read and the compare-and-set,
        // so the removable check and the increment use the same value.
        while (true) {
            int curCleanedAndPointers = cleanedAndPointersUpdater.get(this);
            boolean removed = (curCleanedAndPointers == maxSlots() && getNext() != null);
            if (removed) return false;
            int updatedCleanedAndPointers = curCleanedAndPointers + 65536;
            if (cleanedAndPointersUpdater.compareAndSet(this, curCleanedAndPointers, updatedCleanedAndPointers))
                return true;
        }
    }

    /**
     * The number of slots in this segment.
     */
    public abstract int maxSlots();

    /**
     * Cleans the slot with the specified index.
     */
    public abstract void cleanSlot(int slot, ExecutionContext context);
}
