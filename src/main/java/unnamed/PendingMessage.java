/*
 * A handshake between the thread that processes a message and any threads waiting on its outcome.
 * Both methods lock the message, so flags set in markProcessed are visible to awaitProcessed.
 */
package unnamed;

/**
 * A message for a receiver: its type and payload. markProcessed records whether it was delivered
 * and wakes anyone waiting for that.
 */
public final class PendingMessage {
    /** Handles the messages sent to it. */
    public interface Receiver {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }

    public final Receiver receiver;
    public final int type;
    public final Object payload;
    private boolean processed;
    private boolean delivered;

    public PendingMessage(Receiver receiver, int type, Object payload) {
        this.receiver = receiver;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markProcessed(boolean wasDelivered) {
        // OR keeps a true once recorded, so a later call with false does not undo an earlier
        // delivery.
        delivered |= wasDelivered;
        processed = true;
        notifyAll();
    }

    /** Waits until processed; true when the message was delivered. */
    public synchronized boolean awaitProcessed() throws InterruptedException {
        // Loops instead of waiting once, because wait may return spuriously before processed is
        // set.
        while (!processed) {
            wait();
        }
        return delivered;
    }
}
