/*
 * Reads move position forward, and limit marks where the valid data ends. The multi-byte reads are
 * big-endian and do not check the limit, so callers must check bytesLeft first. Only setPosition,
 * skip and skipBytes check the range.
 */
package unnamed;

/**
 * A byte array read as a big-endian stream, with a read position and a limit (media3's
 * ParsableByteArray role). The array may be larger than the limit; reset swaps in new data.
 */
public final class DecoderInput {
    public byte[] data;
    public int position;
    public int limit;

    public DecoderInput() {
        this.data = new byte[0];
    }

    public DecoderInput(int limit) {
        // Makes a zeroed array of that length and counts all of it as readable.
        this.data = new byte[limit];
        this.limit = limit;
    }

    public DecoderInput(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /** Replaces the data with the first limit bytes of data and moves to the start. */
    public void reset(int limit, byte[] data) {
        // The array is used as given, not copied, and limit is not checked against its length.
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Sets the limit, growing the array when it is too small, and moves to the start. */
    public void setLimit(int limit) {
        if (data.length < limit) {
            // Growing puts in a new zeroed array, so the earlier contents are lost; an array that
            // is already large enough is kept as it is.
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        // The position may equal the limit, which means nothing is left; a negative or past-limit
        // position is refused through Checks.require.
        Checks.require("position out of range", position >= 0 && position <= limit);
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skip(int count) {
        // Both skip methods go through setPosition, so they cannot move past the limit.
        setPosition(position + count);
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void readBytes(byte[] target, int offset, int count) {
        // Copies from the current position; only the array bounds are checked, by
        // System.arraycopy, not the limit.
        System.arraycopy(data, position, target, offset, count);
        position += count;
    }

    public int readUnsignedByte() {
        // & 0xFF turns the signed byte into a value from 0 to 255.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Example: the bytes 0x01 0x02 are read as 258.
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readInt() {
        // The first byte goes into the sign bit, so the bytes FF FF FF FE are read as -2.
        return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }
}
