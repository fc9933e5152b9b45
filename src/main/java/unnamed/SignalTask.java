/*
 * A GlTask whose run only counts the latch down once; a thread waiting on it goes on when the
 * count reaches zero.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/** The GL release step that signals a waiting thread by counting down its latch. */
public final class SignalTask implements GlTask {
    public final int kind;
    public final GlThread glThread;
    public final CountDownLatch latch;

    public SignalTask(int kind, GlThread glThread, CountDownLatch latch) {
        this.kind = kind;
        this.glThread = glThread;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Counting down at zero has no effect, so extra runs change nothing.
        latch.countDown();
    }
}
