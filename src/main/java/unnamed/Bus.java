package unnamed;

/**
 * The event channel that a {@link LooperBus} pairs with its looper.
 */
public final class Bus {
}
