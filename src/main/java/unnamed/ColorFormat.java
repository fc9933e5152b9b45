/*
 * Wraps one color-format int as a typed value; the int is not checked.
 */
package unnamed;

/**
 * A codec color format, one of the MediaCodecInfo.CodecCapabilities COLOR_Format constants.
 */
public final class ColorFormat {
    public final int value;

    public ColorFormat(int value) {
        this.value = value;
    }
}
