package unnamed;

/**
 * Stand-in for CameraX's DefaultSurfaceProcessor.PendingSnapshot (CameraX is not served): a
 * snapshot asked of the processor, waiting for the next frame.
 */
public final class SnapshotRequest {
}
