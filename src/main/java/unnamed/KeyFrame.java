/*
 * An immutable holder of one training sample: pixel bytes and two float mattes, with the arrays
 * stored as given rather than copied.
 */
package unnamed;

/**
 * One key frame collected for the matte refiner: RGB bytes (three per pixel), the model's matte
 * for it and the matte it should have had.
 */
public final class KeyFrame {
    public final byte[] pixels;
    public final float[] features;
    public final float[] weights;

    public KeyFrame(byte[] pixels, float[] features, float[] weights) {
        this.pixels = pixels;
        this.features = features;
        this.weights = weights;
    }
}
