/*
 * Immutable value holding a start and end position paired with a float scale.
 */
package unnamed;

public final class TextSpanRange {
    public final float scale;
    public final int start;
    public final int end;

    public TextSpanRange(int i, int i2, float f) {
        this.scale = f;
        this.start = i;
        this.end = i2;
    }
}
