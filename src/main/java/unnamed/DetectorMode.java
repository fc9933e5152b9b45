/*
 * An enum with one constant; DEFAULT is the only mode there is.
 */
package unnamed;

/**
 * How a detector runs; DEFAULT unless set.
 */
public enum DetectorMode {
    DEFAULT
}
