/*
 * Mutable scratch state filled in section by section; the palette has 256 int slots that start at
 * zero, and hasPalette says whether it has been set.
 */
package unnamed;

/**
 * The image being assembled by the PGS parser (MultiRoleHolder kind 11): the palette, the
 * run-length bitmap data and the sizes and offsets read from its sections.
 */
public final class SubtitleState {
    public final DecoderInput buffer = new DecoderInput();
    public final int[] palette = new int[256];
    public boolean hasPalette;
    public int videoWidth;
    public int videoHeight;
    public int offsetX;
    public int offsetY;
    public int bitmapWidth;
    public int bitmapHeight;
}
