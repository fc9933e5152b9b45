/*
 * Builds a trie keyed by codepoint. put descends one codepoint per level, creating single-slot
 * children where needed, and stores the entry at the node of the last codepoint.
 */
package unnamed;

import android.util.SparseArray;

/** A node of the trie of emoji codepoint sequences; the node that ends a sequence holds its entry. */
public final class CodepointTrie {
    private final SparseArray<CodepointTrie> children;
    public CodepointEntry entry;

    public CodepointTrie(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the entry's codepoints from start to end (inclusive) below this node. */
    public void put(CodepointEntry entry, int start, int end) {
        int codepoint = entry.codepointAt(start);
        // An existing child is reused, so sequences with a common prefix share their nodes.
        CodepointTrie child = children.get(codepoint);
        if (child == null) {
            child = new CodepointTrie(1);
            children.put(codepoint, child);
        }
        // end is inclusive. For example, put(e, 0, 1) walks two levels and stores e on the second.
        // A later entry that ends at the same node replaces the earlier one.
        if (end > start) {
            child.put(entry, start + 1, end);
        } else {
            child.entry = entry;
        }
    }
}
