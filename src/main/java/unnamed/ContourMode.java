/*
 * Two settings: off, or all contours. No other choice exists.
 */
package unnamed;

/** Whether face contours are found. */
public enum ContourMode {
    NO_CONTOURS, ALL_CONTOURS
}
