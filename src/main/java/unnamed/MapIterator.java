/*
 * Walks the slots of an index-based map from 0 up to its count, returning keys for an ArrayKeyMap
 * or entries for a CompactEntryMap through the abstract keyAt and entryAt that subclasses supply.
 * Each iterator records the map's modCount when created, and next() and remove() compare it with
 * the live count, reporting a concurrent modification when they differ. nextIndex is -1 once
 * nothing is left. lastIndex remembers the slot returned by the most recent next() so that
 * remove() can delete it, after which it is reset to -1.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;

public abstract class MapIterator implements Iterator {

    /**
     * lastIndex is -1 until next() returns a slot and again after each remove(), which makes a
     * second remove() in a row fail.
     */
    public int lastIndex;
    /**
     * nextIndex holds the slot the next call reads, or -1 at the end; after a removal at the end
     * it drops to -2, which still reads as finished.
     */
    public int nextIndex;
    public int expectedModCount;
    public final AbstractMap map;
    // 0: iterates an ArrayKeyMap by key; otherwise a CompactEntryMap by entry
    public final int kind;


    public MapIterator(CompactEntryMap map) {
        this.map = map;
        expectedModCount = map.modCount;
        nextIndex = map.isEmpty() ? -1 : 0;
        lastIndex = -1;
        this.kind = 1;
    }
    /**
     * This overload sets kind 2 and the char overload sets kind 3; both otherwise start exactly
     * like the one-argument CompactEntryMap constructor.
     */
    public MapIterator(CompactEntryMap map, byte kind) {
        this.map = map;
        expectedModCount = map.modCount;
        nextIndex = map.isEmpty() ? -1 : 0;
        lastIndex = -1;
        this.kind = 2;
    }
    public MapIterator(CompactEntryMap map, char kind) {
        this.map = map;
        expectedModCount = map.modCount;
        nextIndex = map.isEmpty() ? -1 : 0;
        lastIndex = -1;
        this.kind = 3;
    }
    public MapIterator(ArrayKeyMap map) {
        this.map = map;
        expectedModCount = map.modCount;
        nextIndex = map.isEmpty() ? -1 : 0;
        lastIndex = -1;
        this.kind = 0;
    }
    
    /**
     * Every kind answers the same way: there is another element while nextIndex is not negative.
     */
    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return nextIndex >= 0;

            case 1:
                return nextIndex >= 0;

            case 2:
                return nextIndex >= 0;

            default:
                return nextIndex >= 0;
        }
    }

    public abstract Object keyAt(int index);

    public abstract Object entryAt(int index);

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                ArrayKeyMap arrayMap = (ArrayKeyMap) map;

                // The modification check runs before hasNext(), so a changed map is reported even
                // when the iteration was already finished.
                if (arrayMap.modCount == expectedModCount) {
                    if (hasNext()) {
                        lastIndex = nextIndex;

                        Object result = keyAt(nextIndex);
                        // For a count of 3, the indices returned are 0, 1 and 2, after which
                        // nextIndex becomes -1 and hasNext() turns false.
                        nextIndex = (nextIndex + 1 < arrayMap.count) ? nextIndex + 1 : -1;

                        return result;
                    }
                    Precondition.missingNext();
                    return null;
                }

                Precondition.concurrentModification();
                return null;
            }
            case 1: {
                CompactEntryMap mutableMap = (CompactEntryMap) map;

                if (mutableMap.modCount == expectedModCount) {
                    if (hasNext()) {
                        lastIndex = nextIndex;

                        // Kinds 1, 2 and 3 behave identically here, returning the entry at the
                        // slot rather than the key.
                        Object result = entryAt(nextIndex);
                        nextIndex = (nextIndex + 1 < mutableMap.count) ? nextIndex + 1 : -1;

                        return result;
                    }
                    Precondition.missingNext();
                    return null;
                }

                Precondition.concurrentModification();
                return null;
            }
            case 2: {
                CompactEntryMap bucketed = (CompactEntryMap) map;

                if (bucketed.modCount == expectedModCount) {
                    if (hasNext()) {
                        lastIndex = nextIndex;

                        Object result = entryAt(nextIndex);
                        nextIndex = (nextIndex + 1 < bucketed.count) ? nextIndex + 1 : -1;

                        return result;
                    }
                    Precondition.missingNext();
                    return null;
                }

                Precondition.concurrentModification();
                return null;
            }
            default: {
                CompactEntryMap defaultMap = (CompactEntryMap) map;

                if (defaultMap.modCount == expectedModCount) {
                    if (hasNext()) {
                        lastIndex = nextIndex;

                        Object result = entryAt(nextIndex);
                        nextIndex = (nextIndex + 1 < defaultMap.count) ? nextIndex + 1 : -1;

                        return result;
                    }
                    Precondition.missingNext();
                    return null;
                }
                Precondition.concurrentModification();
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {
                ArrayKeyMap arrayMap = (ArrayKeyMap) map;

                if (arrayMap.modCount == expectedModCount) {
                    // remove() needs a prior next() that has not been followed by another
                    // remove(); the check fails otherwise.
                    StateChecks.checkState(lastIndex >= 0, "no calls to next() since the last call to remove()");

                    // stays in step with the modification count bumped by the map's own remove
                    expectedModCount += 32;

                    // The key at the last returned slot is read from keys() and removed through
                    // the map itself.
                    arrayMap.remove(arrayMap.keys()[lastIndex]);

                    // Stepping nextIndex back by one keeps the next call on the same slot index,
                    // so after removing slot 0 with nextIndex at 1, the following next() reads
                    // slot 0 again.
                    nextIndex--;
                    lastIndex = -1;
                    return;
                }
                Precondition.concurrentModification();
                return;
            }
            case 1: {
                CompactEntryMap mutableMap = (CompactEntryMap) map;

                if (mutableMap.modCount == expectedModCount) {
                    if (lastIndex >= 0) {
                        // The same 32-step adjustment as in kind 0 is made before the removal, for
                        // kinds 1 to 3 alike.
                        expectedModCount += 32;

                        mutableMap.remove(mutableMap.keys[lastIndex]);

                        nextIndex--;
                        lastIndex = -1;
                        return;
                    }
                    // Without a prior next(), kinds 1 to 3 report the illegal state through
                    // CueFunctions instead of StateChecks.
                    CueFunctions.throwIllegalState("no calls to next() since the last call to remove()");
                    return;
                }
                Precondition.concurrentModification();
                return;
            }
            case 2: {
                CompactEntryMap bucketed = (CompactEntryMap) map;

                if (bucketed.modCount == expectedModCount) {
                    if (lastIndex >= 0) {
                        expectedModCount += 32;

                        //noinspection DataFlowIssue
                        bucketed.remove(bucketed.keys[lastIndex]);

                        nextIndex--;
                        lastIndex = -1;
                        return;
                    }
                    CueFunctions.throwIllegalState("no calls to next() since the last call to remove()");
                    return;
                }
                Precondition.concurrentModification();
                return;
            }
            default: {
                CompactEntryMap defaultMap = (CompactEntryMap) map;

                if (defaultMap.modCount == expectedModCount) {
                    if (lastIndex >= 0) {
                        expectedModCount += 32;

                        //noinspection DataFlowIssue
                        defaultMap.remove(defaultMap.keys[lastIndex]);

                        nextIndex--;
                        lastIndex = -1;
                        return;
                    }
                    CueFunctions.throwIllegalState("no calls to next() since the last call to remove()");
                    return;
                }
                Precondition.concurrentModification();
            }
        }
    }
}
