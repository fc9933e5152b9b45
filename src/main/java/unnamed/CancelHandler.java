/*
 * A completion handler for a message actor that runs three steps in order: notify, close, drain.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.Channel;

/**
 * Runs when the scope of a message actor (a MultiRoleHolder of kind 13) completes: it tells
 * onComplete, closes the actor's queue (fourth) with the cause, and hands each message still queued
 * to the holder's undelivered-message handler (second).
 */
public final class CancelHandler implements Function1<Throwable, Unit> {
    public final int kind;
    private final Function1 onComplete;
    private final MultiRoleHolder actor;

    public CancelHandler(int kind, Function1 onComplete, MultiRoleHolder actor) {
        this.kind = kind;
        this.onComplete = onComplete;
        this.actor = actor;
    }

    @Override
    public Unit invoke(Throwable cause) {
        onComplete.invoke(cause);
        // Closing before the drain stops new sends, so the loop only sees messages already queued.
        Channel queue = (Channel) actor.fourth;
        queue.close(cause);
        Object message;
        // poll returns null once the queue is empty, and isClosedForReceive turns true once the
        // queue is closed and drained, so either ends the loop.
        while (!queue.isClosedForReceive() && (message = queue.poll()) != null) {
            ((Function2) actor.second).invoke(message, cause);
        }
        return Unit.INSTANCE;
    }
}
