/*
 * Declares process(), which handles whatever is waiting in the pipeline.
 */
package unnamed;

/** Processes what is waiting in it. */
public interface Pipeline {
    void process();
}
