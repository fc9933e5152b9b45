/*
 * Answers set queries directly from the one stored element and builds a one-element ImmutableList
 * for iteration.
 */
package unnamed;

import java.util.Collections;

/**
 * An immutable set of exactly one element.
 */
public final class SingletonSet extends ImmutableHashSet {
    public final Object element;

    public SingletonSet(Object element) {
        super(2);
        this.element = element;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        // Each call builds a new list, so every iteration allocates.
        return createAsList().listIterator(0);
    }

    @Override
    public ImmutableList createAsList() {
        return ImmutableList.asImmutableList(1, new Object[]{this.element});
    }

    @Override
    public boolean contains(Object object) {
        return this.element.equals(object);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int hashCode() {
        // Equals the element's own hash, which is the sum SetHashes computes for a one-element
        // set.
        return this.element.hashCode();
    }

    @Override
    public String toString() {
        // Formats as [element], like any standard set.
        return Collections.singleton(this.element).toString();
    }
}
