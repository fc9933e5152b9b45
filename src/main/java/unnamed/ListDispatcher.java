/*
 * Runs each element on the calling thread, in list order; an element that is not a Runnable throws
 * ClassCastException.
 */
package unnamed;

import java.util.ArrayList;

/** Runs the runnables of a list, in order. */
public final class ListDispatcher {
    private ListDispatcher() {
    }

    public static void dispatch(int kind, ArrayList tasks) {
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
    }
}
