package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for CameraX's GLUtils checks (CameraX is not served). */
public final class RenderChecks {
    private RenderChecks() {
    }

    /** Throws unless the renderer's initialized state is the one expected. */
    public static void checkInitialized(AtomicBoolean initialized, boolean expected) {
        if (initialized.get() != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    /** Throws unless called on the GL thread. */
    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
