/*
 * A single cancel method; implementations decide what repeated calls do.
 */
package unnamed;

/** Work that can be cancelled. */
public interface Cancellable {
    void cancel();
}
