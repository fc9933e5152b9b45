/*
 * Reads the default instances of the two graph message classes, which forces those classes to
 * initialise, and caches in a volatile flag whether both were non-null.
 */
package unnamed;

/** Makes sure the graph messages' default instances exist before builders use them. */
public final class ProtoSupport {
    private static volatile boolean initialized;

    private ProtoSupport() {
    }

    public static void ensureInitialized() {
        if (!initialized) {
            initialized = GraphConfigProto.DEFAULT_INSTANCE != null && GraphOptionsProto.DEFAULT_INSTANCE != null;
        }
    }
}
