/*
 * Keeps the three component references exactly as given and forwards task outcomes to the
 * listener. A result goes to onSuccess and an error goes to onFailure.
 */
package unnamed;

/**
 * Holds the components a camera binding needs (coordinator, surface registry, use-case config
 * source); as a task's emitter it reports the task's outcome to its listener.
 */
public final class CompletionHolder {
    public final Object coordinator;
    public final Object surfaceRegistry;
    public final Object configSource;
    public final ResultListener listener;

    public CompletionHolder(Object coordinator, Object surfaceRegistry, Object configSource, ResultListener listener) {
        this.coordinator = coordinator;
        this.surfaceRegistry = surfaceRegistry;
        this.configSource = configSource;
        this.listener = listener;
    }

    public void onSuccess(Object result) {
        listener.onSuccess(result);
    }

    public void onError(Exception error) {
        // The exception is passed through unchanged; it is neither logged nor wrapped here.
        listener.onFailure(error);
    }
}
