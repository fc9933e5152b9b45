/*
 * Measures the largest face at each requested time of a video, doing blocking work and then
 * posting its answer through the plugin's main handler. One retriever and one detector, with
 * landmarks and classifications on, serve every time in order. Each time yields one FaceSignal, so
 * the output list matches the input times one to one. Each frame is first measured for sharpness,
 * then handed to the detector, then recycled. The full list, or the caught error, goes back on the
 * main handler, and the detector and retriever are released on every path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * faceLooksAt: for each time (seconds) of the video, measures how the largest face looks: eyes
 * open and smile (probabilities), mouth opening (lip drop over face height), yaw and roll
 * (degrees), and how sharp the frame is (variance of the luma Laplacian). A time with no frame or
 * no face gives found false and zero face measures. A failure is SUBJECT_IMAGE.
 */
public final class FaceSignalTask implements Runnable {
    public final String source;
    /**
     * Each element is read as a Number of seconds, so any non-Number element makes the loop throw
     * and ends in the error reply.
     */
    public final List times;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public FaceSignalTask(String source, List times, ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.source = source;
        this.times = times;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FaceDetector detector = null;
        try {
            retriever.setDataSource(source);
            // One detector is made for all frames and closed in the finally block, so a failure
            // mid-loop still frees it.
            detector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).build());
            ArrayList<FaceSignal> signals = new ArrayList<>(times.size());
            for (Object time : times) {
                // Seconds become microseconds and are truncated toward zero; for example 1.5 gives
                // 1500000 and 0.0000015 gives 1.
                long atUs = (long) (((Number) time).doubleValue() * 1e6);
                // Asks for the exact frame scaled to fit within 640x640. If that gives null, it
                // falls back to the nearest sync frame at full size.
                Bitmap frame = retriever.getScaledFrameAtTime(atUs, MediaMetadataRetriever.OPTION_CLOSEST, 640, 640);
                if (frame == null) frame = retriever.getFrameAtTime(atUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // With no frame at all, sharpness is zero as well as every face measure.
                if (frame == null) {
                    signals.add(new FaceSignal(atUs, false, 0, 0, 0, 0, 0, 0));
                    continue;
                }
                // Sharpness must be taken before the recycle below, since a recycled bitmap can no
                // longer be read.
                double sharp = sharpness(frame);
                // Blocks this thread for up to 10 seconds. A timeout or a detector failure throws,
                // and that ends the whole request in the catch below rather than skipping just
                // this time.
                List<Face> faces = Tasks.await(detector.process(InputImage.fromBitmap(frame, 0)), 10, TimeUnit.SECONDS);
                frame.recycle();
                Face face = null;
                // Keeps the face with the largest box area. On equal areas the earlier face stays,
                // because the comparison is strict.
                for (Face candidate : faces) {
                    if (face == null || area(candidate.getBoundingBox()) > area(face.getBoundingBox())) face = candidate;
                }
                if (face == null) {
                    signals.add(new FaceSignal(atUs, false, 0, 0, 0, 0, 0, sharp));
                    continue;
                }
                // The eye score averages both eyes, with a missing probability counted as 0, so
                // one unknown eye at 0.9 gives 0.45. Yaw and roll are taken as the detector
                // reports them.
                signals.add(new FaceSignal(atUs, true,
                        (orZero(face.getLeftEyeOpenProbability()) + orZero(face.getRightEyeOpenProbability())) / 2,
                        mouthOpening(face), orZero(face.getSmilingProbability()),
                        face.getHeadEulerAngleY(), face.getHeadEulerAngleZ(), sharp));
            }
            // The list is posted whole only after every time has been handled, so the caller never
            // receives partial results.
            plugin.mainHandler.post(new DispatchRunnable(27, result, signals));
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions get the error reply instead of
            // leaving the result unanswered.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "faceLooksAt failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 2));
        } finally {
            if (detector != null) detector.close();
            // A failing release is ignored so it cannot replace the reply already posted.
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
    }

    /**
     * ML Kit leaves a probability null when it was not computed; that case reads as 0.
     */
    static double orZero(Float value) {
        return value != null ? value : 0.0;
    }

    static long area(Rect box) {
        // Widening to long before multiplying keeps large boxes from overflowing int.
        return (long) box.width() * box.height();
    }

    /** How far the lower lip sits below the mouth corners, as a share of the face height. */
    static double mouthOpening(Face face) {
        FaceLandmark bottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM);
        FaceLandmark left = face.getLandmark(FaceLandmark.MOUTH_LEFT);
        FaceLandmark right = face.getLandmark(FaceLandmark.MOUTH_RIGHT);
        int height = face.getBoundingBox().height();
        // Any missing landmark or an empty box makes the score 0, which keeps the division below
        // from hitting zero.
        if (bottom == null || left == null || right == null || height <= 0) return 0;
        PointF b = bottom.getPosition();
        // Image y grows downward, so a lower lip below the corners gives a positive drop. For
        // example, corners at y 200 and 204 with the lip at 222 give a drop of 20; with a
        // 200-pixel face that is 0.1.
        double drop = b.y - (left.getPosition().y + right.getPosition().y) / 2.0;
        // A lip above the corner line is clamped to 0, so the score is never negative.
        return Math.max(0.0, drop / height);
    }

    /** Variance of the 4-neighbour Laplacian of the luma, on a copy at most 256 pixels wide. */
    static double sharpness(Bitmap frame) {
        // Only shrinks, never enlarges, and keeps the aspect ratio. For example, 1920x1080 gives w
        // 256 and h 1080*256/1920 = 144, while a 200x100 frame stays 200x100.
        int w = Math.min(256, frame.getWidth());
        int h = Math.max(1, frame.getHeight() * w / Math.max(1, frame.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(frame, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap can hand back the frame itself when the size is unchanged; the guard
        // leaves the caller's frame for the caller to recycle.
        if (small != frame) small.recycle();
        double[] luma = new double[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Uses the BT.601 luma weights on the red, green and blue bytes of each ARGB pixel;
            // alpha is ignored.
            luma[i] = 0.299 * ((p >> 16) & 255) + 0.587 * ((p >> 8) & 255) + 0.114 * (p & 255);
        }
        double sum = 0, sumSq = 0;
        int n = 0;
        // Border pixels are skipped because they lack all four neighbours.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                double lap = luma[i - 1] + luma[i + 1] + luma[i - w] + luma[i + w] - 4 * luma[i];
                sum += lap;
                sumSq += lap * lap;
                n++;
            }
        }
        // A copy narrower or shorter than 3 pixels has no interior pixel, so it scores 0.
        if (n == 0) return 0;
        double mean = sum / n;
        // Computes the variance as the mean of squares minus the squared mean. Flat images give
        // near 0, and more edges give larger values.
        return sumSq / n - mean * mean;
    }
}
