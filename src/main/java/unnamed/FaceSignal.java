/*
 * Holds one sampled moment of a video, keyed by its time in microseconds. When found is false the
 * face measures are zero. In that case sharp still holds the frame's sharpness if a frame was
 * read, and is zero only when no frame could be taken.
 */
package unnamed;

/** Face measures at one time of a video: found, eyes open, mouth open, smile, yaw, roll, sharpness. */
public final class FaceSignal {
    public final long atMicros;
    public final boolean found;
    public final double eyes;
    public final double mouth;
    public final double smile;
    public final double yaw;
    public final double roll;
    public final double sharp;

    public FaceSignal(long atMicros, boolean found, double eyes, double mouth, double smile, double yaw,
            double roll, double sharp) {
        this.atMicros = atMicros;
        this.found = found;
        this.eyes = eyes;
        this.mouth = mouth;
        this.smile = smile;
        this.yaw = yaw;
        this.roll = roll;
        this.sharp = sharp;
    }
}
