/*
 * Sorts by code ascending, then by the labels' natural string order: codes 1 and 2 put 1 first,
 * and equal codes with labels "a" and "b" put "a" first.
 */
package unnamed;

import java.util.Comparator;

/** Orders base-URL entries by code (their priority), then by label (their service location). */
public final class EntryComparator implements Comparator<CacheKey> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CacheKey a, CacheKey b) {
        int byCode = Integer.compare(a.code, b.code);
        return byCode != 0 ? byCode : a.label.compareTo(b.label);
    }
}
