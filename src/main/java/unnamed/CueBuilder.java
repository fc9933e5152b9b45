/*
 * Callers fill the public fields and then call build to copy them into a TextCue; fields left
 * alone keep the unset markers -3.4028235E38F (that is, -Float.MAX_VALUE) and Integer.MIN_VALUE.
 */
package unnamed;

import android.text.Layout;

/**
 * Collects a text cue's values before it is built (media3's Cue.Builder role). The defaults are
 * the unset values of TextCue.
 */
public final class CueBuilder {
    public CharSequence text;
    public Layout.Alignment textAlignment;
    public float line = -3.4028235E38F;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38F;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = -3.4028235E38F;
    public int verticalType = Integer.MIN_VALUE;

    public TextCue build() {
        // Only the nine settable values come from the builder; every other TextCue argument is a
        // constant here, so every cue built this way gets the same values for them.
        return new TextCue(text, textAlignment, null, null, line, lineType, lineAnchor, position, positionAnchor, Integer.MIN_VALUE,
                -3.4028235E38F, size, -3.4028235E38F, false, -16777216, verticalType, 0.0F, 0);
    }
}
