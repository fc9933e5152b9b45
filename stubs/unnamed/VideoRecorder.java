package unnamed;

/**
 * Stand-in for CameraX's Recorder (the video recording engine), which is not served. It keeps the
 * recording in progress, the error waiting to be reported and the status a normal end reports;
 * finishRecording finalizes the recording in progress with a status.
 */
public class VideoRecorder {
    /** A recording of this recorder; finalized once it has ended, with its final status. */
    public static final class Recording {
        public boolean finalized;
        public int finalStatus;
    }

    public Recording inProgressRecording;
    public Throwable pendingError;
    public int finishStatus;

    /** Ends the recording in progress with the status; it is finalized and no longer in progress. */
    public void finishRecording(int status) {
        Recording recording = this.inProgressRecording;
        if (recording != null && !recording.finalized) {
            recording.finalized = true;
            recording.finalStatus = status;
        }
        this.inProgressRecording = null;
    }
}
