/*
 * Holds an optional global callback that runs after each cancel.
 */
package unnamed;

/**
 * Optional hooks told of exchange events; cancelListener runs after each cancel.
 */
public final class Hooks {
    public static volatile Runnable cancelListener;

    private Hooks() {
    }

    public static void afterCancel() {
        // The volatile field is read once into a local, so a concurrent reset to null between the
        // check and the run cannot cause a NullPointerException.
        Runnable listener = cancelListener;
        if (listener != null) {
            listener.run();
        }
    }
}
