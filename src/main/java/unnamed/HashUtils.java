package unnamed;

public abstract class HashUtils {
    // MurmurHash3 mixing step for a single 32-bit value.
    public static int scrambleHash(int hash) {
        hash = hash * 0xcc9e2d51;
        hash = Integer.rotateLeft(hash, 15);
        hash = hash * 0x1b873593;

        return hash;
    }

    /**
     * A null object hashes as 0 before scrambling.
     */
    public static int hashOf(Object object) {
        return scrambleHash(object == null ? 0 : object.hashCode());
    }
}
