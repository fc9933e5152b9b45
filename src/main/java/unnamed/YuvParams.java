/*
 * Built once from a matrix's red and blue luma weights and a range flag, then applied to each
 * sample. For BT.601 at full range (kr 0.299, kb 0.114, kg 0.587), vToRed is 1.402, uToBlue is
 * 1.772, uToGreen is about 0.344 and vToGreen is about 0.714.
 */
package unnamed;

/**
 * Coefficients that turn a decoded YUV sample into RGB: luma scale and offset for the range, and
 * the chroma weights of the matrix (BT.601, BT.709 or BT.2020). Chroma values are centred (U, V
 * minus 128).
 */
public final class YuvParams {
    public final float yScale;
    public final float yOffset;
    /** The same as yScale and yOffset, under the names the encoder path reads. */
    public final float scale;
    public final float offset;
    public final float vToRed;
    public final float uToGreen;
    public final float vToGreen;
    public final float uToBlue;

    public YuvParams(float kr, float kb, boolean fullRange) {
        // Limited range keeps luma within 16..235 and chroma within 224 steps, so these factors
        // stretch the values back out: 255/219 is about 1.164 and 255/224 is about 1.138.
        float chroma = fullRange ? 1.0f : 255.0f / 224.0f;
        this.yScale = fullRange ? 1.0f : 255.0f / 219.0f;
        this.yOffset = fullRange ? 0.0f : 16.0f;
        this.scale = yScale;
        this.offset = yOffset;
        float kg = 1.0f - kr - kb;
        this.vToRed = 2.0f * (1.0f - kr) * chroma;
        this.uToBlue = 2.0f * (1.0f - kb) * chroma;
        this.uToGreen = 2.0f * kb * (1.0f - kb) / kg * chroma;
        this.vToGreen = 2.0f * kr * (1.0f - kr) / kg * chroma;
    }

    /** Green from raw luma and centred chroma, as a fraction from 0 to 1. */
    public final float toGreen(float y, float u, float v) {
        // With limited range and centred chroma 0, luma 16 gives 0 and luma 235 gives 219 ×
        // 255/219 = 255, which is 1.0; anything outside 0 to 1 is clamped.
        float g = ((y - yOffset) * yScale - uToGreen * u - vToGreen * v) / 255.0f;
        return g < 0.0f ? 0.0f : Math.min(g, 1.0f);
    }

    public final float green(float y, float u, float v) {
        return toGreen(y, u, v);
    }
}
