/*
 * Wraps one registrar call as a Callable, so it can be submitted to an executor.
 */
package unnamed;

import java.util.concurrent.Callable;

/** One try at registering a new installation id. */
public final class RegisterInstallationTask implements Callable<Boolean> {
    private final InstallationRegistrar registrar;
    private final InstallationRequest request;
    private final TimingScope scope;

    public RegisterInstallationTask(InstallationRegistrar registrar, InstallationRequest request, TimingScope scope) {
        this.registrar = registrar;
        this.request = request;
        this.scope = scope;
    }

    @Override
    public Boolean call() throws Exception {
        // Returns the registrar's result; any exception it throws reaches the caller of call(), or
        // the Future's get.
        return registrar.register(request, scope);
    }
}
