/*
 * A Callable for RetryPolicy. Each call asks the registrar to refresh within the stored scope and
 * returns its answer; call does not depend on kind.
 */
package unnamed;

import java.util.concurrent.Callable;

/** One try at refreshing the registered installation's auth token. */
public final class RetryTask implements Callable<Boolean> {
    public final int kind;
    private final InstallationRegistrar registrar;
    private final TimingScope scope;

    public RetryTask(int kind, InstallationRegistrar registrar, TimingScope scope) {
        this.kind = kind;
        this.registrar = registrar;
        this.scope = scope;
    }

    @Override
    public Boolean call() throws Exception {
        return registrar.refresh(scope);
    }
}
