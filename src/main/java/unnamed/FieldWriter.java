package unnamed;

import java.io.IOException;

/** Writes message fields in the protobuf wire format (protobuf-lite's Writer role). */
public interface FieldWriter {
    /** Writes the message as a group: a start-group tag, its fields and an end-group tag. */
    void writeGroupField(int fieldNumber, Object message, MessageSchema schema) throws IOException;

    /** Writes the message as a length-delimited field: its tag, its size and its fields. */
    void writeLengthDelimitedField(int fieldNumber, Object message, MessageSchema schema) throws IOException;
}
