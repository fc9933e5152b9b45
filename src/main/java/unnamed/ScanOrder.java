/*
 * Two scan directions, top down and bottom up, with no behaviour of their own.
 */
package unnamed;

public enum ScanOrder {
    TOP_DOWN,
    BOTTOM_UP
}
