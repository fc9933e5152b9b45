/*
 * Keeps one shared, immutable empty ProtoList for repeated fields to start from.
 */
package unnamed;

/** Shared repeated-field values of protobuf-lite messages. */
public final class ProtoCollections {
    /** The empty, frozen list that a repeated field holds until its first element is added. */
    public static final ProtoList EMPTY = frozenEmpty();

    private ProtoCollections() {
    }

    private static ProtoList frozenEmpty() {
        BaseProtoList list = new BaseProtoList(0);
        // It is frozen because every message shares this single instance.
        list.makeImmutable();
        return list;
    }
}
