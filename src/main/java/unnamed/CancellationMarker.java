/*
 * One immutable value per cancel; wasInterrupted is fixed when the marker is created.
 */
package unnamed;

/** The value a cancelled future holds; it records whether the cancel asked to interrupt. */
public final class CancellationMarker {
    public final boolean wasInterrupted;

    public CancellationMarker(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
