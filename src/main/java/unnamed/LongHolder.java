/*
 * A long that callers read and write directly; it starts at 0.
 */
package unnamed;

/**
 * A mutable long cell (a running total of nanoseconds), shared between a loop and its tasks.
 */
public final class LongHolder {
    public long value;
}
