/*
 * Immutable pair of annotation text and its position.
 */
package unnamed;

/** Ruby text (small annotation text) over or beside the spanned text; position says where. */
public final class RubyTextSpan {
    /**
     * The base-36 forms of 0 and 1, which are "0" and "1".
     */
    public static final String KEY_TEXT = Integer.toString(0, 36);
    public static final String KEY_POSITION = Integer.toString(1, 36);

    public final String rubyText;
    public final int position;

    public RubyTextSpan(String rubyText, int position) {
        this.rubyText = rubyText;
        this.position = position;
    }
}
