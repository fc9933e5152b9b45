/*
 * An asset is decoded into an InputImage and handed to the detector in s. The returned Task is
 * awaited by the blocking helper, and the result is scored against the expected pose. s must be
 * set before the detector calls, which use it directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * Runs the pose benchmark's detector: reads the benchmark inputs from the app's assets, runs and
 * closes the detector in s, and scores a pose against the reference pose.
 */
public final class PoseBenchmarkClient {
    private final Context context;
    /** The detector that runs now. */
    public PoseDetector s;

    public PoseBenchmarkClient(Context context) {
        this.context = context;
    }

    /** The benchmark input in the asset file named asset, which holds one encoded image. */
    public InputImage d(String asset) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + asset);
            }
            // Rotation 0: the bitmap is used as stored, without turning it.
            return InputImage.fromBitmap(bitmap, 0);
        }
    }

    /** Runs the detector on input. */
    public Task c(InputImage input) {
        return s.process(input);
    }

    /** Closes the detector. */
    public Task a() {
        return s.close();
    }

    /** Waits for task and returns its result; a failure is rethrown with its cause. */
    public static Object e(Task task) {
        try {
            // Tasks.await blocks the calling thread, so this must not run on the main thread.
            return Tasks.await(task);
        } catch (ExecutionException | InterruptedException failure) {
            throw new IllegalStateException("Pose detector task failed", failure);
        }
    }

    /**
     * How close actual is to expected, from 0 to 1: one less the mean distance between matching
     * landmarks, taken as a share of the larger side of the expected pose's bounds.
     */
    public float b(Object input, Object expected, Object actual) {
        // Landmarks are flat x,y pairs: index i holds x and i+1 holds y.
        float[] want = ((Pose) expected).landmarks;
        float[] got = ((Pose) actual).landmarks;
        // Different counts score 0 and empty arrays score 1, both before any division.
        if (want.length != got.length) {
            return 0.0F;
        }
        if (want.length == 0) {
            return 1.0F;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < want.length; i += 2) {
            minX = Math.min(minX, want[i]);
            maxX = Math.max(maxX, want[i]);
            minY = Math.min(minY, want[i + 1]);
            maxY = Math.max(maxY, want[i + 1]);
        }
        // Size is at least 1, so a pose collapsed to a single point does not divide by zero.
        float size = Math.max(Math.max(maxX - minX, maxY - minY), 1.0F);
        float total = 0.0F;
        for (int i = 0; i < want.length; i += 2) {
            total += (float) Math.hypot(got[i] - want[i], got[i + 1] - want[i + 1]);
        }
        // Example: two landmarks, bounds 100 wide, distances 10 and 30 give a mean of 20; 20/100
        // is 0.2, so the score is 0.8. A mean above size clamps to 0.
        return Math.max(0.0F, 1.0F - total / (want.length / 2) / size);
    }
}
