/*
 * Three unchecked ints plus one string key for each of them.
 */
package unnamed;

/** Emphasis marks on each character of the spanned text: their shape, fill and position. */
public final class EmphasisSpan {
    /**
     * Integer.toString with radix 36 of 0, 1 and 2 gives the keys "0", "1" and "2", one per field
     * in declaration order.
     */
    public static final String KEY_MARK_SHAPE = Integer.toString(0, 36);
    public static final String KEY_MARK_FILL = Integer.toString(1, 36);
    public static final String KEY_POSITION = Integer.toString(2, 36);

    public final int markShape;
    public final int markFill;
    public final int position;

    public EmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
