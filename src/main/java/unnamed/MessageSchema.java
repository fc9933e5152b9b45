package unnamed;

import java.io.IOException;

/** The fields of one protobuf message type (protobuf-lite's Schema role). */
public interface MessageSchema {
    /** Writes each set field of message to writer. */
    void writeTo(Object message, FieldWriter writer) throws IOException;

    /** The number of bytes that writeTo writes for message. */
    int serializedSize(Object message);

    /** Reads the fields in data[offset, limit) into message. */
    void mergeFrom(Object message, byte[] data, int offset, int limit, ProtoExtensions extensions) throws IOException;

    /** Freezes message and its repeated fields. */
    void makeImmutable(Object message);
}
