/*
 * Holds the two callbacks a multi-input frame graph is built with and a mutable slot for the
 * latest output info.
 */
package unnamed;

import android.opengl.EGLContext;

/** A graph of frame processors with several inputs; its GL objects and its output listener. */
public final class MultiInputGraph {
    /** Makes and frees the GL objects of the graph. */
    public interface ObjectsProvider {
        /**
         * May throw any exception while freeing GL objects for the given context.
         */
        void release(EGLContext context) throws Exception;
    }

    /** Told when the graph's output is ready. */
    public interface OutputListener {
        void onOutputReady(Object outputInfo);
    }

    public final ObjectsProvider objectsProvider;
    public final OutputListener outputListener;
    /**
     * Null until something assigns it; not final, unlike the callbacks.
     */
    public Object outputInfo;

    public MultiInputGraph(ObjectsProvider objectsProvider, OutputListener outputListener) {
        this.objectsProvider = objectsProvider;
        this.outputListener = outputListener;
    }
}
