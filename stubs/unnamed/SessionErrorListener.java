package unnamed;

/** Stand-in for CameraX's SessionConfig.ErrorListener (CameraX is not served): told when a session's surface needs a reset. */
public interface SessionErrorListener {
    void onError(SessionConfig config);
}
