/*
 * Runs on the Timer's thread. It takes the current view tree as text from the supplier and, when
 * there is one, runs a MultiTaskRunnable2 of kind 23 with that text and the indexer directly on
 * that same thread.
 */
package unnamed;

import java.util.TimerTask;
import java.util.function.Supplier;

/** Takes the current view tree as text and hands it to the indexer (MultiTaskRunnable2 kind 23). */
public final class IndexTask extends TimerTask {
    public final HashIndexer indexer;
    public final Supplier<String> tree;

    public IndexTask(HashIndexer indexer, Supplier<String> tree) {
        this.indexer = indexer;
        this.tree = tree;
    }

    @Override
    public void run() {
        // When there is no tree, as shown by a null text, the run does nothing and waits for the
        // next timer tick.
        String text = tree.get();
        if (text != null) {
            // run() is called directly rather than posted, so the work finishes before this timer
            // run returns.
            new MultiTaskRunnable2(23, text, indexer).run();
        }
    }
}
