/*
 * An immutable result holder whose boxes array is flat, in groups of seven: box i starts at index
 * 7*i, so the second box's score is at index 13, and the number of boxes is boxes.length / 7.
 */
package unnamed;

/**
 * Boxes found in a video or an image: how many frames were sampled, the sampling rate (0 for a
 * single image), the analysed size and rotation, and the boxes as seven-value records (frame, id,
 * centre x and y as offsets from the frame centre, width and height as fractions, score).
 */
public final class DetectionResult {
    public final int frames;
    public final double fps;
    public final int width;
    public final int height;
    public final int rotation;
    public final double[] boxes;

    public DetectionResult(int frames, double fps, int width, int height, int rotation, double[] boxes) {
        this.frames = frames;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.boxes = boxes;
    }
}
