package unnamed;

/**
 * A single static Handle slot, null until something assigns it.
 */
public abstract class Holder {
    public static Handle instance;
    /** What an instance holds; null when it is missing. */
    public Object target;
}
