/*
 * Keeps a graph config as raw protobuf bytes instead of decoding its fields. parseFrom only walks
 * the tags to check the framing. setOptions strips every options field from the bytes and holds
 * the new options apart, and toByteArray appends them as one length-delimited field 1001 after the
 * kept bytes. Protobuf allows fields in any order, so the result is a well-formed message.
 * dynamicMethod answers the ProtoMessageBase hooks for a new instance, a builder and the default.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A serialized MediaPipe graph config (CalculatorGraphConfig). Its fields stay in wire form; only
 * options (field 1001) is held apart so that it can be replaced.
 */
public final class GraphConfigProto extends ProtoMessageBase {
    /**
     * Frozen by the static block below; dynamicMethod returns it for operation 6.
     */
    static final GraphConfigProto DEFAULT_INSTANCE = new GraphConfigProto();
    private static final int OPTIONS_FIELD = 1001;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Empty bytes are the empty message, so a new instance serializes to nothing but its options.
     */
    private byte[] fields = new byte[0];
    private GraphOptionsProto options;

    /** Parses data, which must be a well-formed protobuf message. */
    public static GraphConfigProto parseFrom(byte[] data, ProtoExtensions extensions) throws ProtoParseException {
        // Reads tag after tag until the data runs out. Only the framing is checked and field
        // contents are never decoded; wire types 3 and 4 are rejected in valueEnd.
        int i = 0;
        while (i < data.length) {
            long[] key = readVarint(data, i);
            i = (int) key[1];
            // The low three bits are the wire type and the rest is the field number: key 0x0A is
            // field 1, type 2.
            int wireType = (int) (key[0] & 7);
            if (key[0] >>> 3 == 0) {
                throw new ProtoParseException("Protocol message contained an invalid tag (zero).");
            }
            i = valueEnd(data, i, wireType);
            // A length that runs past the end, or that wraps the int sum to a negative, counts as
            // a truncated field.
            if (i > data.length || i < 0) {
                throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
        }
        GraphConfigProto proto = new GraphConfigProto();
        // The input is cloned, so later writes to the caller's array do not reach the proto.
        proto.fields = data.clone();
        proto.makeImmutable();
        return proto;
    }

    /** The offset after the value, of the given wire type, that starts at offset. */
    private static int valueEnd(byte[] data, int offset, int wireType) throws ProtoParseException {
        if (wireType == 0) {
            return (int) readVarint(data, offset)[1];
        } else if (wireType == 1 || wireType == 5) {
            // Wire type 1 (fixed64) takes 8 bytes and type 5 (fixed32) takes 4.
            return offset + (wireType == 1 ? 8 : 4);
        } else if (wireType == 2) {
            long[] length = readVarint(data, offset);
            // The end is the offset after the length varint plus the length: a one-byte length of
            // 3 read at offset 10 ends the value at 14.
            return (int) length[1] + (int) length[0];
        }
        throw new ProtoParseException("Protocol message tag had invalid wire type.");
    }

    /** The varint at offset, and the offset after it. */
    private static long[] readVarint(byte[] data, int offset) throws ProtoParseException {
        long value = 0;
        // At most ten bytes are read (shift up to 63); a longer run of continuation bits counts as
        // malformed.
        for (int shift = 0; shift < 64; shift += 7) {
            if (offset >= data.length) {
                throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            byte b = data[offset++];
            // Each byte carries seven bits, least significant first: bytes 0xE9 0x07 give 105 + 7
            // x 128 = 1001.
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return new long[]{value, offset};
            }
        }
        throw new ProtoParseException("CodedInputStream encountered a malformed varint.");
    }

    public static void setOptions(GraphConfigProto config, GraphOptionsProto options) {
        // getClass() throws NullPointerException on null options before the config is changed.
        options.getClass();
        // Every existing options field is cut out so that toByteArray writes exactly one; a parse
        // failure while doing so is rethrown unchecked.
        config.fields = withoutOptions(config.fields);
        config.options = options;
    }

    /** The wire-form fields in data, leaving out every options field. */
    private static byte[] withoutOptions(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        try {
            while (i < data.length) {
                int start = i;
                long[] key = readVarint(data, i);
                i = (int) key[1];
                int wireType = (int) (key[0] & 7);
                i = valueEnd(data, i, wireType);
                // Field 1001 is dropped whatever its wire type, and every other field is copied
                // byte for byte, tag included.
                if (key[0] >>> 3 != OPTIONS_FIELD) {
                    out.write(data, start, i - start);
                }
            }
        } catch (ProtoParseException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(fields, 0, fields.length);
        if (options != null) {
            // The tag is field 1001 with wire type 2: 1001 << 3 | 2 = 8010, which is written as
            // two varint bytes.
            writeVarint(out, (OPTIONS_FIELD << 3) | 2);
            writeVarint(out, options.value.length);
            out.write(options.value, 0, options.value.length);
        }
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        // The unsigned shift makes a negative value end after five bytes instead of looping
        // forever.
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    @Override
    public Object dynamicMethod(int operation, ProtoMessageBase argument) {
        switch (operation) {
            case 4:
                return new GraphConfigProto();
            case 5:
                return new GraphConfigBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return super.dynamicMethod(operation, argument);
        }
    }

    @Override
    public void mergeFrom(ProtoMessageBase other) {
        GraphConfigProto source = (GraphConfigProto) other;
        // Merging is done by concatenation; a protobuf parser merges appended fields into the
        // earlier ones.
        byte[] merged = new byte[fields.length + source.fields.length];
        System.arraycopy(fields, 0, merged, 0, fields.length);
        System.arraycopy(source.fields, 0, merged, fields.length, source.fields.length);
        fields = merged;
        // Options from the other proto replace this one's only when they are set, so a null never
        // clears existing options.
        if (source.options != null) {
            options = source.options;
        }
    }
}
