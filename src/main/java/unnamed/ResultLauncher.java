/*
 * Two abstract operations: launch a request with an input, and drop its registration.
 */
package unnamed;

/**
 * Starts the request it was registered for; unregister() drops the registration.
 */
public abstract class ResultLauncher {
    public abstract void launch(Object input);

    public abstract void unregister();
}
