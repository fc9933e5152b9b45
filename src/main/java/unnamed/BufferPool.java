/*
 * Holds up to eight spare arrays, and drops the oldest first when put finds the pool full.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayDeque;

/** Reuses arrays: get returns a pooled array at least as large as asked for, put returns one. */
public final class BufferPool implements ArrayRecycler {
    private static final int MAX_POOLED = 8;
    /** Where an animation decoder using these buffers returns its arrays and its last bitmap; null if none. */
    public ArrayRecycler arrayPool;
    public BitmapRecycler metadata;
    private final ArrayDeque<Object> arrays = new ArrayDeque<>();

    public synchronized Object get(int size, Class arrayClass) {
        for (Object array : arrays) {
            // Needs an exact array class match, but the length may exceed size, so a request for
            // 10 can return a pooled array of 16.
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                arrays.remove(array);
                // Returning right after remove keeps the for-each from continuing over a changed
                // deque.
                return array;
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    @Override
    public synchronized void put(Object array) {
        if (arrays.size() >= MAX_POOLED) {
            arrays.removeFirst();
        }
        arrays.addLast(array);
    }
}
