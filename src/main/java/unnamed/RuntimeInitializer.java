/*
 * Loading this class calls RuntimeSetup.init; the class declares no members.
 */
package unnamed;

public final class RuntimeInitializer implements ComponentMarker {
    static {
        RuntimeSetup.init();
    }
}
