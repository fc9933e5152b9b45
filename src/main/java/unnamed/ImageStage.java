/*
 * Lists the stages an image request can reach.
 */
package unnamed;

/** The stage an image request has reached. */
public enum ImageStage {
    INPUT_IMAGE_CONSTRUCTION
}
