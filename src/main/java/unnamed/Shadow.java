/*
 * Holds every style setting of one caption decoration box, set once through the constructor and
 * read by whatever draws the box. The constructor neither checks nor scales any value. Fields a
 * box kind does not use are still filled, so each box carries the full set.
 */
package unnamed;

/**
 * A decoration box of a caption (background, line, underline, active word): padding, fill,
 * stroke, corner radius, offset shadow, blurred backdrop and glass pane. Lengths are in caption
 * units and get scaled by the layer's effectScale.
 */
public final class Shadow {
    public final float paddingX;
    public final float paddingY;
    /**
     * Colour arrays are stored as passed, so a later change to the caller's array shows here too.
     */
    public final float[] fillColor;
    public final float[] fillGradient;
    public final float[] strokeColor;
    public final float strokeWidth;
    public final float cornerRadius;
    public final boolean fullyRounded;
    public final float[] shadowColor;
    public final float shadowOffsetX;
    public final float shadowOffsetY;
    public final float blurRadius;
    /** Eight glass pane values (tint, optics and light), or null. */
    public final float[] glassParams;
    /** For an underline: its gap below the line box and its height. */
    public final float offset;
    public final float height;

    /**
     * Arguments follow field order, with the underline's offset and height last.
     */
    public Shadow(float paddingX, float paddingY, float[] fillColor, float[] fillGradient, float[] strokeColor, float strokeWidth, float cornerRadius, boolean fullyRounded, float[] shadowColor, float shadowOffsetX, float shadowOffsetY, float blurRadius, float[] glassParams, float offset, float height) {
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.fillColor = fillColor;
        this.fillGradient = fillGradient;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        this.fullyRounded = fullyRounded;
        this.shadowColor = shadowColor;
        this.shadowOffsetX = shadowOffsetX;
        this.shadowOffsetY = shadowOffsetY;
        this.blurRadius = blurRadius;
        this.glassParams = glassParams;
        this.offset = offset;
        this.height = height;
    }
}
