/*
 * holder is fixed, while elapsedMs is a public mutable counter that starts at zero.
 */
package unnamed;

/** Times how long the current session has played; holder's value is the SessionState. */
public final class PlaybackMonitor {
    public final ValueBox holder;
    public long elapsedMs;

    public PlaybackMonitor(ValueBox holder) {
        this.holder = holder;
    }
}
