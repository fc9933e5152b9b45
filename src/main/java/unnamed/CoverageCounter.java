/*
 * Holds one mutable double so that several tasks can share and update it by reference.
 */
package unnamed;

/**
 * The largest mask coverage seen so far in a walk, shared between the walk and its frame tasks.
 */
public final class CoverageCounter {
    public double value;
}
