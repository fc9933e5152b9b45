/*
 * Starts a media3 Transformer export on the main looper and reports the end through shared Kotlin
 * refs: the waiting thread blocks on completion, then checks thrown. Success, an export error and
 * a failure while starting each count the latch down once.
 */
package unnamed;

import android.content.Context;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/**
 * Runs on the main looper: starts exporting the mix to outputPath and keeps the transformer in
 * activeExport so a cancel can reach it. The latch opens when the export ends; a failure is left
 * in thrown for the waiting thread.
 */
public final class MixExportTask implements Runnable {
    public final Context context;
    public final Ref.ObjectRef<Object> activeExport;
    public final Composition composition;
    public final String outputPath;
    public final Ref.ObjectRef<Throwable> thrown;
    public final CountDownLatch completion;

    public MixExportTask(Context context, Ref.ObjectRef<Object> activeExport, Composition composition, String outputPath,
            Ref.ObjectRef<Throwable> thrown, CountDownLatch completion) {
        this.context = context;
        this.activeExport = activeExport;
        this.composition = composition;
        this.outputPath = outputPath;
        this.thrown = thrown;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            // The listener is attached before start so neither completion nor error can be missed.
            Transformer transformer = new Transformer.Builder(context).addListener(new Transformer.Listener() {
                @Override
                public void onCompleted(Composition composition, ExportResult exportResult) {
                    completion.countDown();
                }

                @Override
                public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
                    // The error is stored before countDown, so a thread released by the latch sees
                    // it.
                    thrown.element = exportException;
                    completion.countDown();
                }
            }).build();
            // Published before start so a MixCancelTask posted later on the same looper finds it.
            activeExport.element = transformer;
            transformer.start(composition, outputPath);
        } catch (Throwable t) {
            // Builder or start failures end the wait too, with the cause left in thrown.
            thrown.element = t;
            completion.countDown();
        }
    }
}
