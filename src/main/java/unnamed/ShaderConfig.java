/*
 * Holds one parsed colour effect in public final fields and reports whether it would leave frames
 * unchanged. The constructor stores the arrays and the layer list as given, without copying them.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A colour effect, as ShaderConfigParser reads it: a 4x4 grade (row-major) with an offset, a
 * per-channel pixel shift, scanlines, an optional LUT image and image layers (SpriteLayer).
 */
public final class ShaderConfig {
    /**
     * The identity matrix in row-major order, with 1 at indices 0, 5, 10 and 15. isEmpty compares
     * grade with it element by element, so a grade with a length other than 16 never counts as
     * identity.
     */
    public static final float[] DEFAULT_GRADE = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    public final float[] grade;
    public final float[] gradeOffset;
    /** Red shift x, y and blue shift x, y, in pixels. */
    public final float[] shiftPx;
    public final int scanGap;
    public final int scanThickness;
    public final float scanOpacity;
    public final List layers;
    /** Path of the LUT image, or null. */
    public final String lut;
    /** Row-major 3x3 colour matrix applied before the LUT, or null for identity. */
    public final float[] lutMatrix;

    public ShaderConfig(float[] grade, float[] gradeOffset, float[] shiftPx, int scanGap, int scanThickness, float scanOpacity, List layers, String lut, float[] lutMatrix) {
        this.grade = grade;
        this.gradeOffset = gradeOffset;
        this.shiftPx = shiftPx;
        this.scanGap = scanGap;
        this.scanThickness = scanThickness;
        this.scanOpacity = scanOpacity;
        this.layers = layers;
        this.lut = lut;
        this.lutMatrix = lutMatrix;
    }

    /**
     * True when the config changes nothing: identity grade, no offset, shift, scanlines, LUT or
     * layers.
     */
    public boolean isEmpty() {
        // Scanlines count as off when either the gap or the opacity is not positive, so
        // scanThickness alone never makes the config non-empty. lutMatrix is not checked here.
        return Arrays.equals(grade, DEFAULT_GRADE) && isZero(gradeOffset) && isZero(shiftPx)
                && (scanGap <= 0 || scanOpacity <= 0.0f) && layers.isEmpty() && lut == null;
    }

    /**
     * Returns true for an empty array. Since -0.0f != 0.0f is false, negative zero also counts as
     * zero.
     */
    private static boolean isZero(float[] values) {
        for (float value : values) {
            if (value != 0.0f) {
                return false;
            }
        }
        return true;
    }
}
