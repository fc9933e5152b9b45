/*
 * Stand-in for androidx.media3.effect.Presentation (media3-effect is not served): the output size
 * and layout of a video, as a data holder; no frame is processed.
 */
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class Presentation implements Effect {
    public static final int LAYOUT_SCALE_TO_FIT = 0;

    public final int width;
    public final int height;
    public final int layout;

    /**
     * Any layout value is accepted here, while the library's Presentation rejects one that is not
     * a known layout.
     */
    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width " + width + " and height " + height + " must be positive");
        }
        return new Presentation(width, height, layout);
    }

    private Presentation(int width, int height, int layout) {
        this.width = width;
        this.height = height;
        this.layout = layout;
    }
}
