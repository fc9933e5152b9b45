/*
 * Wraps an ArrayList in an AbstractList whose writes all pass through a mutability check; reads
 * never check it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * An array-backed repeated field (protobuf-lite's ProtobufArrayList role). It stays mutable until a
 * message that holds it is built; after that, changes throw.
 */
public class BaseProtoList extends AbstractList<Object> implements ProtoList, CopyableProtoList {
    public boolean isMutable = true;
    private final ArrayList<Object> elements;

    public BaseProtoList(int capacity) {
        elements = new ArrayList<>(capacity);
    }

    @Override
    public ProtoList mutableCopyWithCapacity(int capacity) {
        // The copy starts mutable even when this list is frozen. It holds the same element
        // references and never has less capacity than the current size.
        BaseProtoList copy = new BaseProtoList(Math.max(capacity, size()));
        copy.elements.addAll(elements);
        return copy;
    }

    /**
     * One-way: nothing in this class sets isMutable back to true.
     */
    public void makeImmutable() {
        isMutable = false;
    }

    private void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        elements.add(index, element);
        // modCount counts structural changes so that open iterators fail fast; set leaves it alone
        // because it does not change the size.
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return elements.set(index, element);
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        modCount++;
        return elements.remove(index);
    }
}
