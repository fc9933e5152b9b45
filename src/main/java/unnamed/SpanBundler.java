/*
 * Packs a span's position, flags and type code into a Bundle under short base-36 keys.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;

/** Bundles one span of a cue's text: its range, flags, type code and parameters. */
public final class SpanBundler {
    /**
     * Integer.toString in radix 36 turns 0 to 4 into the keys "0" to "4".
     */
    public static final String KEY_START = Integer.toString(0, 36);
    public static final String KEY_END = Integer.toString(1, 36);
    public static final String KEY_FLAGS = Integer.toString(2, 36);
    public static final String KEY_TYPE = Integer.toString(3, 36);
    public static final String KEY_PARAMS = Integer.toString(4, 36);

    private SpanBundler() {
    }

    /** params may be null for a span type without parameters. */
    public static Bundle bundleSpan(Spanned spanned, Object span, int type, Bundle params) {
        Bundle bundle = new Bundle();
        // getSpanStart and getSpanEnd give -1 when the span is not attached to this text.
        bundle.putInt(KEY_START, spanned.getSpanStart(span));
        bundle.putInt(KEY_END, spanned.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        // Without params the key is absent, not null, so a reader finds no entry for it.
        if (params != null) {
            bundle.putBundle(KEY_PARAMS, params);
        }
        return bundle;
    }
}
