package unnamed;

/** Told about a video renderer's events on the renderer's event handler. */
public interface VideoEventListener {

    /** Reports frames dropped since the last report, over elapsedMs. */
    void onDroppedFrames(int count, long elapsedMs);
}
