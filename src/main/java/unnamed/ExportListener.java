/*
 * Connects a media3 Transformer's end-of-export callbacks to a Flutter MethodChannel result. Each
 * listener is built with one result and the output path it will report on success.
 */
package unnamed;

import android.util.Log;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers an export call when its transformer ends: the output path on success, else the error
 * "EXPORT" with the export error's code name and message.
 */
public final class ExportListener implements Transformer.Listener {
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;
    public final String outputPath;

    public ExportListener(ReelEnginePlugin plugin, MethodChannel.Result result, String outputPath) {
        this.plugin = plugin;
        this.result = result;
        this.outputPath = outputPath;
    }

    @Override
    public void onCompleted(Composition composition, ExportResult exportResult) {
        // The path given at construction is returned as it is, not read from exportResult.
        result.success(outputPath);
    }

    @Override
    public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        // The failure is sent to logcat through the Sentry adapter before the channel call is
        // answered.
        io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "export failed", exportException);
        // Example: an error with code name X and message Y gives the message "X: Y", and the full
        // stack trace goes along as the error details.
        result.error("EXPORT", ExportException.getErrorCodeName(exportException.errorCode) + ": "
                + exportException.getMessage(), Log.getStackTraceString(exportException));
    }
}
