package unnamed;

/** Stand-in for CameraX's OutputStorage (CameraX is not served): where a recording is stored. */
public interface OutputStorage {
    /** The bytes still free where the recording is stored. */
    long availableStorageBytes();
}
