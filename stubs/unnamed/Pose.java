package unnamed;

/**
 * Stand-in for ML Kit's Pose, what a pose model finds in an image (ML Kit pose detection is not
 * served): the landmark positions as x, y pairs. The stand-in PoseDetector finds none.
 */
public final class Pose {
    public final float[] landmarks;

    public Pose(float[] landmarks) {
        this.landmarks = landmarks;
    }
}
