/*
 * Lists the per-sample choices that a sample-copying loop makes.
 */
package unnamed;

/** What to do with an audio sample while copying: write it, drop it, or stop the track. */
public enum SampleAction {
    KEEP, SKIP, END
}
