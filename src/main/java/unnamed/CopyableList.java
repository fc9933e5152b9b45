/*
 * A raw list that can be frozen in place, reports whether it can still be changed, and copies
 * itself into a new mutable list with reserved capacity.
 */
package unnamed;

import java.util.List;

/**
 * A protobuf repeated field's list: it can be frozen, and copied into a new mutable list.
 */
public interface CopyableList extends List {
    /** A mutable copy with room for capacity elements (at least the current size). */
    CopyableList mutableCopyWithCapacity(int capacity);

    void makeImmutable();

    boolean isModifiable();
}
