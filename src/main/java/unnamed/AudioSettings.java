/*
 * Mutable holder of a flag, mode byte, two ints, timestamp and byte array.
 */
package unnamed;

public final class AudioSettings {

    public boolean enabled;

    public byte mode;

    public int size;

    public int count;

    public long timestamp;

    public byte[] data;
}
