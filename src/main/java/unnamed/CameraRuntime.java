/*
 * Holds the camera repository, a scheduler thread with a Handler on its looper, and the lifecycle
 * fields that initialisation and shutdown move through. Each runtime owns a live thread from the
 * moment it is constructed.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** The initialised camera runtime: its backend, its cameras and the components bindings need. */
public final class CameraRuntime {
    /** The device's cameras. */
    public interface CameraRepository {
        LinkedHashSet<CameraHandle> getCameras();
    }

    public final CameraRepository cameraRepository;
    /** Null until the runtime is initialised. */
    public CameraBackend backend;
    /** Null until the runtime is initialised. */
    public CompletionHolder components;

    /** Guards state and shutdownFuture. */
    public final Object lock = new Object();
    /** Runs initialisation retries; shutdown quits its thread. */
    public final Handler handler;
    /** 1 uninitialised, 2 initialising, 3 initialising failed, 4 initialised, 5 shut down. */
    public int state = 1;
    /** The camera executor; null when the runtime has none of its own. */
    public Executor executor;
    /** Set when shutdown starts; completes once the scheduler thread is gone. */
    public ObservableFuture shutdownFuture;

    public CameraRuntime(CameraRepository cameraRepository) {
        this.cameraRepository = cameraRepository;
        HandlerThread schedulerThread = new HandlerThread("CameraX-scheduler");
        // start must come before getLooper, which returns null for a thread that is not running.
        schedulerThread.start();
        // Posts to this handler run on the scheduler thread one at a time, in order.
        this.handler = new Handler(schedulerThread.getLooper());
    }

    /** Stops an executor this runtime owns; a shared or absent one is left alone. */
    public static void releaseExecutor(Executor executor) {
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
