/*
 * Posted to the main looper to stop a mix export and release whoever waits on the latch.
 */
package unnamed;

import androidx.media3.transformer.Transformer;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/** Runs on the main looper: cancels the mix export, if one started, and opens the latch. */
public final class MixCancelTask implements Runnable {
    public final CountDownLatch completion;
    public final Ref.ObjectRef<Object> activeExport;

    public MixCancelTask(CountDownLatch completion, Ref.ObjectRef<Object> activeExport) {
        this.completion = completion;
        this.activeExport = activeExport;
    }

    @Override
    public void run() {
        Object export = activeExport.element;
        // instanceof is false while the reference is still null, so a cancel before the export
        // starts only opens the latch.
        if (export instanceof Transformer) {
            ((Transformer) export).cancel();
        }
        completion.countDown();
    }
}
