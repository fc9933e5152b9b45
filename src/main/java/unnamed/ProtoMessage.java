/*
 * Lets a message ask a MessageSchema for its wire size, so each message class need not compute it
 * itself.
 */
package unnamed;

/** A protobuf-lite message (AbstractMessageLite's role), sized by its schema. */
public interface ProtoMessage {
    /** The number of bytes the message takes in the wire format. */
    default int serializedSize(MessageSchema schema) {
        return schema.serializedSize(this);
    }
}
