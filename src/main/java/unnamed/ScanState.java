/*
 * Mutable holder for scan indices, a depth counter and a completion flag.
 */
package unnamed;

public final class ScanState {
    public int endIndex;
    public int depth;
    public boolean complete;
    public int startIndex;
    public int markIndex;
}
