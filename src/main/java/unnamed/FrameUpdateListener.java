/*
 * A listener for readiness and for per-frame updates, each frame with its time.
 */
package unnamed;

/**
 * Both callbacks default to no-ops, so implementers override only the ones they need.
 */
public interface FrameUpdateListener {
   default void onReady() {
   }

   default void onUpdate(FrameData frame, long time) {
   }
}
