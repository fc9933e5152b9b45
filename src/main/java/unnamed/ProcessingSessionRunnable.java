/*
 * Runnable bound to one ProcessingSession that performs a single step of it on whatever thread
 * runs it, so either step can be handed to another thread.
 */
package unnamed;

import java.io.IOException;

public final class ProcessingSessionRunnable implements Runnable {
    public final int kind;
    public final ProcessingSession owner;

    public ProcessingSessionRunnable(ProcessingSession session, int i) {
        this.kind = i;
        this.owner = session;
    }

    @Override
    public final void run() {
        ProcessingSession session;
        // Kind 0 processes the session. Any other kind finishes it and stores a failure in
        // pendingError as an IOException instead of throwing from run.
        switch (this.kind) {
            case 0:
                session = this.owner;
                session.process();
                break;
            default:
                session = this.owner;
                try {
                    // From here, finish is always told the session was not cancelled.
                    session.finish(false);
                } catch (Exception e) {
                    // Wrapping keeps the original failure as the cause while matching
                    // pendingError's type. An unchecked failure of process() is not caught and
                    // leaves run().
                    session.pendingError = new IOException(e);
                }
                break;
        }
    }
}
