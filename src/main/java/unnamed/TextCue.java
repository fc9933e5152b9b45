/*
 * An immutable cue: the constructor sets each field once, copying and checking nothing. The KEY_
 * constants name each field's bundle entry, so a cue written to a bundle must be read back with
 * exactly these strings.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * A subtitle cue: text (possibly styled) or a bitmap, with its layout. Unset floats are
 * -Float.MAX_VALUE and unset ints Integer.MIN_VALUE. The KEY_ names are its bundle keys.
 */
public final class TextCue {
    /**
     * Each key is its field number in radix 36, so 0 gives "0", 10 gives "a" and 17 gives "h". The
     * numbers must stay unique and unchanged, since a changed number reads another field's entry
     * or none.
     */
    public static final String KEY_TEXT = Integer.toString(0, 36);
    public static final String KEY_SPANS = Integer.toString(17, 36);
    public static final String KEY_ALIGNMENT = Integer.toString(1, 36);
    public static final String KEY_MULTI_ROW_ALIGNMENT = Integer.toString(2, 36);
    public static final String KEY_BITMAP = Integer.toString(3, 36);
    public static final String KEY_BITMAP_BYTES = Integer.toString(18, 36);
    public static final String KEY_LINE = Integer.toString(4, 36);
    public static final String KEY_LINE_TYPE = Integer.toString(5, 36);
    public static final String KEY_LINE_ANCHOR = Integer.toString(6, 36);
    public static final String KEY_POSITION = Integer.toString(7, 36);
    public static final String KEY_POSITION_ANCHOR = Integer.toString(8, 36);
    public static final String KEY_TEXT_SIZE_TYPE = Integer.toString(9, 36);
    public static final String KEY_TEXT_SIZE = Integer.toString(10, 36);
    public static final String KEY_SIZE = Integer.toString(11, 36);
    public static final String KEY_BITMAP_HEIGHT = Integer.toString(12, 36);
    public static final String KEY_WINDOW_COLOR = Integer.toString(13, 36);
    public static final String KEY_WINDOW_COLOR_SET = Integer.toString(14, 36);
    public static final String KEY_VERTICAL_TYPE = Integer.toString(15, 36);
    public static final String KEY_SHEAR_DEGREES = Integer.toString(16, 36);
    /**
     * 19 gives "j", the highest number used here; Texts.keys builds the same strings.
     */
    public static final String KEY_Z_INDEX = Integer.toString(19, 36);

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    /**
     * Floats left unset hold -Float.MAX_VALUE, so check against that value, not zero or NaN,
     * before using one.
     */
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;
    public final int zIndex;

    /**
     * The parameters follow the field order, not the key numbers: text, the two alignments and
     * bitmap come first, then line through zIndex, so arguments must be passed by position with
     * care.
     */
    public TextCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
            Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor,
            int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet,
            int windowColor, int verticalType, float shearDegrees, int zIndex) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
        this.zIndex = zIndex;
    }
}
