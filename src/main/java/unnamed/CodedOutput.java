/*
 * Encodes protobuf tags and unsigned varints one byte at a time, straight onto the wrapped stream.
 * This class keeps no buffer of its own.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the protobuf wire format to a stream (protobuf-lite's CodedOutputStream role); wrapper
 * is the field writer that writes messages to it.
 */
public final class CodedOutput {
    /**
     * The constructor leaves this null.
     */
    public FieldWriter wrapper;
    private final OutputStream out;

    public CodedOutput(OutputStream out) {
        this.out = out;
    }

    /** Writes the tag of a field: its number and wire type (3 starts a group, 4 ends one). */
    public void writeTag(int fieldNumber, int wireType) throws IOException {
        // Example: field 2 with wire type 0 gives (2 << 3) | 0 = 16, which is written as the
        // single byte 0x10.
        writeVarint32((fieldNumber << 3) | wireType);
    }

    /** Writes the value as an unsigned varint: 7 bits a byte, low bits first. */
    public void writeVarint32(int value) throws IOException {
        // Example: 300 writes 0xAC (its low seven bits, 0x2C, plus the continuation bit), then
        // 0x02. A negative int always takes five bytes, because the unsigned shift brings its high
        // bits down.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
