/*
 * Hands out a CameraSetup on request; the method takes no arguments.
 */
package unnamed;

/** Gives the camera configuration registered for a compatibility key. */
public interface SetupProvider {
    CameraSetup getSetup();
}
