/*
 * Holds one immutable flag, fixed at construction.
 */
package unnamed;

/** How a graph run ends: whether a run that yields no output packet is an error. */
public final class RunOptions {
    public final boolean requireOutput;

    public RunOptions(boolean requireOutput) {
        this.requireOutput = requireOutput;
    }
}
