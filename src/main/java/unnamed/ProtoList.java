package unnamed;

import java.util.List;

/** A repeated field of a protobuf-lite message (the Internal.ProtobufList role). */
public interface ProtoList extends List<Object>, CopyableProtoList {
    /** A mutable copy of this list with room for capacity elements. */
    ProtoList mutableCopyWithCapacity(int capacity);
}
