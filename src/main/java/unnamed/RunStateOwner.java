/*
 * Gives an owner one mutable slot for the state of the run in progress.
 */
package unnamed;

/** Holds the state of its current run, or null when none runs. */
public class RunStateOwner {
    public RunState runState;
}
