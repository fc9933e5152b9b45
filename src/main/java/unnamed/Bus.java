package unnamed;

/**
 * The event channel that a {@link MainThreadHandler2} pairs with its looper.
 */
public final class Bus {
}
