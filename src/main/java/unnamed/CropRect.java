/*
 * An immutable value of four doubles that describes a crop region; the constructor stores them
 * without checking the 0 to 1 range.
 */
package unnamed;

/** A crop as fractions of the frame: left, top, width and height, each from 0 to 1. */
public final class CropRect {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public CropRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Prints the four values in the same order the constructor takes them.
        return "CropRect(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
