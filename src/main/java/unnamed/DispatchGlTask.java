/*
 * Packs four different one-shot actions into a single GlTask. kind, fixed at construction, picks
 * whether run releases a latch, cancels a holder's codec, finishes a codec or completes a pending
 * task on the stored target.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class DispatchGlTask implements GlTask {
   public final int kind;
   public final Object target;

   public DispatchGlTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() throws FactoryException {
      int kind = this.kind;
      Object target = this.target;
      // kind picks how target is used: 0 counts down a latch, 1 cancels a holder's codec and runs
      // the hook, 2 finishes a codec, and any other value completes a task. A mismatched target
      // throws ClassCastException.
      switch (kind) {
         case 0:
            ((CountDownLatch) target).countDown();
            return;
         case 1: {
            StreamCodec codec = ((CodecHolder) target).codec;
            codec.cancel();
            // The hook runs only after cancel returns; if cancel throws, the exception leaves run
            // and the hook is skipped.
            Hooks.afterCancel();
            return;
         }
         case 2:
            ((StreamCodec) target).finish();
            return;
         default:
            ((PendingTask) target).complete();
            return;
      }
   }
}
