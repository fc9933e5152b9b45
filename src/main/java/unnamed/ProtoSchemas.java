/*
 * Caches one MessageSchema per message class and creates a field-less WireSchema on first request.
 * Merging with that schema walks the bytes tag by tag and skips each payload by its wire type. It
 * throws ProtoParseException on a zero field number, an unknown wire type, a bad length, or input
 * that runs out. Writing does nothing, and the size is always zero.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The schema of each message class (protobuf-lite's Protobuf role). The first commit's messages
 * carry no field layout (their message-info strings are empty), so each class gets a schema that
 * checks the wire format, sets no field and freezes the message.
 */
public final class ProtoSchemas {
    public static final ProtoSchemas INSTANCE = new ProtoSchemas();

    private final Map<Class<?>, MessageSchema> schemas = new ConcurrentHashMap<>();

    public MessageSchema schemaFor(Class<?> type) {
        // computeIfAbsent on the concurrent map is atomic, so concurrent first requests for a
        // class share one schema.
        return schemas.computeIfAbsent(type, t -> new WireSchema());
    }

    /** A schema that knows no field: it reads past every field, checking tags and lengths. */
    static final class WireSchema implements MessageSchema {
        @Override
        public void writeTo(Object message, FieldWriter writer) {
            // no field is ever set, so there is nothing to write
        }

        @Override
        public int serializedSize(Object message) {
            return 0;
        }

        @Override
        public void mergeFrom(Object message, byte[] data, int offset, int limit, ProtoExtensions extensions) throws ProtoParseException {
            // A one-element array lets readVarint advance the shared position.
            int[] position = {offset};
            while (position[0] < limit) {
                long tag = readVarint(data, position, limit);
                // Field number 0 is invalid. For example, tag 0x08 is field 1 with wire type 0.
                if (tag >>> 3 == 0) {
                    throw new ProtoParseException("Protocol message contained an invalid tag (zero).");
                }
                int wireType = (int) (tag & 7);
                if (wireType == 0) {
                    readVarint(data, position, limit);
                } else if (wireType == 1 || wireType == 5) {
                    // Fixed64 and fixed32 payloads are skipped by size alone; the bounds check
                    // below catches a skip that passes limit.
                    position[0] += wireType == 1 ? 8 : 4;
                } else if (wireType == 2) {
                    long length = readVarint(data, position, limit);
                    if (length < 0 || length > Integer.MAX_VALUE) {
                        throw ProtoParseException.negativeSize();
                    }
                    position[0] += (int) length;
                } else if (wireType != 3 && wireType != 4) {
                    throw new ProtoParseException("Protocol message tag had invalid wire type.");
                }
                // A position below zero means that adding a large length wrapped around the int
                // range.
                if (position[0] > limit || position[0] < 0) {
                    throw ProtoParseException.truncatedMessage();
                }
            }
        }

        @Override
        public void makeImmutable(Object message) {
            ((ProtoMessageBase) message).makeImmutable();
        }

        private static long readVarint(byte[] data, int[] position, int limit) throws ProtoParseException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position[0] >= limit) {
                    throw ProtoParseException.truncatedMessage();
                }
                byte b = data[position[0]++];
                // Each byte adds its low seven bits, lowest group first. For example, bytes 0x96
                // 0x01 give 22 + 1 * 128 = 150.
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            // Reached only after ten bytes that all have the high bit set.
            throw new ProtoParseException("CodedInputStream encountered a malformed varint.");
        }
    }
}
