/*
 * Lets any protobuf-lite message reach its default instance through dynamicMethod.
 */
package unnamed;

/** What every protobuf-lite message answers (the MessageLiteOrBuilder role). */
public interface MessageContract {

    /** The default instance of this message's class (operation 6). */
    default ProtoMessageBase getDefaultInstanceForType() {
        // Both casts need this to be a ProtoMessageBase; otherwise ClassCastException.
        return (ProtoMessageBase) ((ProtoMessageBase) this).dynamicMethod(6);
    }
}
