/*
 * Holds the settings of one WebVTT cue, starting from the WebVTT defaults (center alignment, size
 * 1, line type 1). build turns them into a CueBuilder: it fills in an unset line anchor, position
 * and position anchor, taking the last two from the alignment, and maps the WebVTT alignment code
 * to a Layout.Alignment.
 */
package unnamed;

import android.text.Layout;

/**
 * The settings of one WebVTT cue as read from its settings line, before they become a cue
 * (media3's WebvttCueInfoBuilder role). textAlignment uses the WebVTT values: 1 start, 2 center,
 * 3 end, 4 left, 5 right.
 */
public final class CueInfoBuilder {
    public CharSequence text;
    public int textAlignment = 2;
    public float line = -3.4028235E38F;
    public int lineType = 1;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38F;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0F;
    public int verticalType = Integer.MIN_VALUE;

    /** Turns the settings into a cue builder; an unset position follows the text alignment. */
    public CueBuilder build() {
        CueBuilder builder = new CueBuilder();
        builder.text = text;
        builder.line = line;
        builder.lineType = lineType;
        // An unset line anchor becomes 0.
        builder.lineAnchor = lineAnchor == Integer.MIN_VALUE ? 0 : lineAnchor;
        // Example: right (5) or end (3) with no position set gives 1.0, left or start gives 0.0,
        // and center or any other code gives 0.5.
        builder.position = position != -3.4028235E38F ? position : textAlignment == 4 || textAlignment == 1 ? 0.0F : textAlignment == 5 || textAlignment == 3 ? 1.0F : 0.5F;
        // Follows the same split as position: start or left gives anchor 0, end or right gives 2,
        // and any other code gives 1.
        builder.positionAnchor = positionAnchor != Integer.MIN_VALUE ? positionAnchor : textAlignment == 4 || textAlignment == 1 ? 0 : textAlignment == 5 || textAlignment == 3 ? 2 : 1;
        builder.size = size;
        builder.verticalType = verticalType;
        // Start and left both become ALIGN_NORMAL, and end and right both become ALIGN_OPPOSITE,
        // so the cue no longer tells them apart; any other code is centred.
        builder.textAlignment = textAlignment == 1 || textAlignment == 4 ? Layout.Alignment.ALIGN_NORMAL
                : textAlignment == 3 || textAlignment == 5 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        return builder;
    }
}
