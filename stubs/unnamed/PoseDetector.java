package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Executor;

/**
 * Stand-in for ML Kit's on-device pose detector (ML Kit pose detection is not served and its
 * models are not rebuilt here). No pose model runs here: loading the model and every run fail
 * with MlKitException UNAVAILABLE saying so. x is completed by h when the model load ends, and v
 * is its task, the detector's initialisation.
 */
public final class PoseDetector {

    /** What a model load is logged as. */
    public enum Event {
        ON_DEVICE_POSE_PRELOAD
    }

    public final TaskCompletionSource<Void> x = new TaskCompletionSource<>();
    public Task<Void> v = x.getTask();
    private final Executor executor;
    private final PoseOptions options;

    public PoseDetector(Executor executor, PoseOptions options) {
        this.executor = executor;
        this.options = options;
    }

    /** Loads the pose model for the detector whose initialisation is init; here the load fails. */
    public static void h(Event event, TaskCompletionSource<Void> init) {
        init.trySetException(noModel(event.name()));
    }

    /** Runs the pose model on image; here the run fails. */
    public Task<Pose> process(InputImage image) {
        return Tasks.call(executor, () -> {
            throw noModel("pose detection with " + options);
        });
    }

    public Task<Void> close() {
        return Tasks.forResult(null);
    }

    private static MlKitException noModel(String what) {
        return new MlKitException("No pose model runs here: " + what, MlKitException.UNAVAILABLE);
    }
}
