/*
 * Presents a list in reverse by starting a ListIterator at size(), past the last element, so an
 * empty list yields nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * A list seen back to front; its iterator exposes the underlying ListIterator as delegate.
 */
public final class IteratorWrapper implements Iterable {
    public final List list;

    public IteratorWrapper(List list) {
        this.list = list;
    }

    @Override
    public Iterator iterator() {
        return new ReversedListIterator(list.listIterator(list.size()));
    }
}
