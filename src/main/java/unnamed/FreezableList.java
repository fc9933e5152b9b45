/*
 * A mutability guard for list subclasses: each change first calls ensureMutable. Once
 * makeImmutable runs, the list stays frozen, since nothing here sets the flag back.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the protobuf repeated-field lists: mutable until makeImmutable() freezes it, after
 * which every change throws UnsupportedOperationException.
 */
public abstract class FreezableList extends AbstractList implements CopyableList {
    public boolean isMutable;

    public FreezableList(boolean mutable) {
        this.isMutable = mutable;
    }

    public final void ensureMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void makeImmutable() {
        this.isMutable = false;
    }

    @Override
    public final boolean isModifiable() {
        return this.isMutable;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        // AbstractList adds each element through add(int, Object). Only addAll and clear are
        // checked here, so a subclass's own add, set and remove need the same check.
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }
}
