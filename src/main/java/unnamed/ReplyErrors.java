/*
 * Forwards a pick failure to its callback.
 */
package unnamed;

/**
 * Reports a failure to start a pick as the call's error reply.
 */
public final class ReplyErrors {
    private ReplyErrors() {
    }

    public static void fail(PickReplyCallback callback, Exception error) {
        callback.error(error);
    }
}
