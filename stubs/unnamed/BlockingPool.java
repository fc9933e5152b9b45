package unnamed;

import java.util.ArrayDeque;

/**
 * Stand-in for CameraX's ZslRingBuffer (CameraX is not served): the last few camera images kept
 * for zero-shutter-lag capture; an image pushed out of a full buffer goes to onRemove.
 */
public final class BlockingPool {
    public final int capacity;
    public final ValueConsumer onRemove;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public BlockingPool(int capacity, ValueConsumer onRemove) {
        this.capacity = capacity;
        this.onRemove = onRemove;
    }

    public synchronized boolean isEmpty() {
        return this.items.isEmpty();
    }

    /** Takes the oldest image out; throws NoSuchElementException when empty. */
    public synchronized Object acquire() {
        return this.items.removeFirst();
    }
}
