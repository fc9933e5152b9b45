/*
 * Stand-in for androidx.media3.transformer.Transformer (media3-transformer is not served): only the
 * members the app calls. There is no export engine behind it: start() writes nothing and reports
 * through the listeners, on the builder's looper, that the export failed for that reason.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_WAITING_FOR_AVAILABILITY = 1;
    public static final int PROGRESS_STATE_AVAILABLE = 2;
    public static final int PROGRESS_STATE_UNAVAILABLE = 3;

    /** Told when an export ends. */
    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {
        }

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        }
    }

    public static final class Builder {
        final Context context;
        final List<Listener> listeners = new ArrayList<>();
        String videoMimeType;
        DefaultAssetLoaderFactory assetLoaderFactory;
        DefaultEncoderFactory encoderFactory;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder setAssetLoaderFactory(DefaultAssetLoaderFactory assetLoaderFactory) {
            this.assetLoaderFactory = assetLoaderFactory;
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(this);
        }
    }

    private final List<Listener> listeners;
    private final Handler handler;
    private Composition running;

    private Transformer(Builder builder) {
        listeners = new ArrayList<>(builder.listeners);
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Starts an export; one export at a time. Its failure is reported later, never from here. */
    public void start(Composition composition, String path) {
        // There is no calling-thread check here, while the real start throws IllegalStateException
        // when called off the transformer's looper thread.
        if (running != null) {
            throw new IllegalStateException("There is already an export in progress.");
        }
        running = composition;
        handler.post(() -> {
            if (running != composition) {
                return; // cancelled
            }
            running = null;
            ExportException error = new ExportException(
                    "No export engine in this build (media3-transformer is a stand-in): nothing was written to " + path,
                    null, ExportException.ERROR_CODE_UNSPECIFIED);
            for (Listener listener : listeners) {
                listener.onError(composition, new ExportResult(error), error);
            }
        });
    }

    /** No progress is ever known: the stand-in does no work. */
    public int getProgress(ProgressHolder progressHolder) {
        return running != null ? PROGRESS_STATE_UNAVAILABLE : PROGRESS_STATE_NOT_STARTED;
    }

    /** Stops the export in progress; its listeners are not told. */
    public void cancel() {
        running = null;
    }
}
