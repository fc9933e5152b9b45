/*
 * Double-checked lazy initialization: the volatile flag lets later reads skip the lock, and the
 * lock runs the initializer once even when first calls overlap.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A synchronized lazy value: the initializer runs once, on the first getValue.
 */
public final class LazyValue implements Lazy {
    private Function0 initializer;
    private volatile Object value;
    private volatile boolean initialized;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // If invoke throws, nothing is set, so a later call runs the initializer
                    // again.
                    value = initializer.invoke();
                    // The flag is written after value, so a reader that sees true also sees the
                    // value.
                    initialized = true;
                    initializer = null;
                }
            }
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
