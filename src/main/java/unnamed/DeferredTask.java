/*
 * Adapts a TaskSupplier to Callable so that the supplier can be submitted wherever a Callable is
 * expected, returning whatever its get produces.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredTask implements Callable {
    public final TaskSupplier delegate;
    public final int index;

    public DeferredTask(TaskSupplier taskSupplier, int i) {
        this.index = i;
        this.delegate = taskSupplier;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Every case, default included, returns delegate.get(), so the index never changes the
        // result and any int is accepted.
        switch (this.index) {
            case 0:
                return this.delegate.get();
            case 1:
                return this.delegate.get();
            case 2:
                return this.delegate.get();
            case 3:
                return this.delegate.get();
            case 4:
                return this.delegate.get();
            case 5:
                return this.delegate.get();
            default:
                return this.delegate.get();
        }
    }
}
