/*
 * Holds a value-or-error slot that ObserverNotifyTask toggles between observed and not, and
 * replays it to an observer or a Completion. An error always wins over a value, so a state holding
 * both reports only the error. The fields are public and unsynchronized; ObserverNotifyTask writes
 * observed while holding the observer map's lock.
 */
package unnamed;

/**
 * The current value of an observable holder (TaggedHolder kind 19), or the error that replaced it,
 * and whether anyone observes it.
 */
public final class ObservedState {
    public Object value;
    public Throwable error;
    public boolean hasValue;
    /** True between the first observer's arrival and the last one's leaving. */
    public boolean observed;

    /** Hands the current value, or the error, to observer; a state with neither says nothing. */
    public void deliverTo(StateObserver observer) {
        if (error != null) {
            observer.onError(error);
        } else if (hasValue) {
            observer.onNewData(value);
        }
    }

    /** Completes the fetch with the current value, or fails it when there is none yet. */
    public void complete(Completion completion) {
        if (error != null) {
            completion.completeExceptionally(error);
        } else if (!hasValue) {
            // A fetch made before any value arrives fails at once instead of waiting for one.
            completion.completeExceptionally(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else {
            completion.complete(value);
        }
    }
}
