/*
 * Holds one object of any type, which this class never inspects.
 */
package unnamed;

/** Wraps a source handed to whoever waits for it. */
public final class SourceWrapper {
    public final Object source;

    public SourceWrapper(Object source) {
        this.source = source;
    }
}
