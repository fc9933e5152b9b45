/*
 * Adapts Transformer.Listener callbacks to two Kotlin functions. A finished export passes on only
 * its ExportResult, and a failed one passes on only its ExportException, dropping the composition
 * and the partial result. Each callback invokes its function once with no handling around it, so
 * an exception thrown by a function propagates back into the callback.
 */
package unnamed;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands a transcode's result to onCompleted, or its failure to onFailed. */
public final class TranscodeListener implements Transformer.Listener {
    public final Function1<ExportResult, Unit> onCompleted;
    public final Function1<Throwable, Unit> onFailed;

    public TranscodeListener(Function1<ExportResult, Unit> onCompleted, Function1<Throwable, Unit> onFailed) {
        this.onCompleted = onCompleted;
        this.onFailed = onFailed;
    }

    @Override
    public void onCompleted(Composition composition, ExportResult exportResult) {
        onCompleted.invoke(exportResult);
    }

    @Override
    public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        onFailed.invoke(exportException);
    }
}
