package unnamed;

/**
 * A repeated field that can be copied into a new mutable list.
 */
public interface CopyableProtoList {
    /** A mutable copy with room for capacity elements. */
    ProtoList mutableCopyWithCapacity(int capacity);
}
