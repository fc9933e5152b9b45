package unnamed;

/** Throws the standard exceptions of failed checks. */
public final class CueFunctions {
    private CueFunctions() {
    }

    /** Always throws IllegalStateException with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
