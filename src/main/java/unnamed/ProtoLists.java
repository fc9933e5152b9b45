package unnamed;

public final class ProtoLists {
    // Returns the list stored at the offset, first storing a mutable copy there if it is frozen.
    public static ProtoList getMutableList(long offset, Object message) {
        ProtoList list = (ProtoList) UnsafeAccess.MEMORY.getObject(offset, message);
        if (((BaseProtoList) list).isMutable) {
            return list;
        }
        // Leaves room to grow: a frozen list of 4 gets capacity 8, and an empty one gets 10.
        int size = list.size();
        if (size != 0) {
            size *= 2;
        } else {
            size = 10;
        }
        ProtoList copy = ((CopyableProtoList) list).mutableCopyWithCapacity(size);
        UnsafeAccess.putObject(offset, message, copy);
        return copy;
    }
}
