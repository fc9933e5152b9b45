/*
 * Keeps the view indexer's state: the Timer that schedules the index task, plus the hash and
 * request path of the last tree indexed.
 */
package unnamed;

import java.util.Timer;

/**
 * Indexes the app's view tree: a timer runs the index task, and a tree is sent on only when its
 * hash differs from the last one sent.
 */
public final class HashIndexer {
    public static final String TAG = "ViewIndexer";
    public Timer timer;
    /** The hash of the last tree indexed, or null. */
    public String hash;
    /** The last request path built for indexing. */
    public String lastRequest;

    public void index(String request, String treeHash) {
        // index only records the request and hash; it sends nothing and does not compare hashes
        // itself.
        lastRequest = request;
        hash = treeHash;
    }
}
