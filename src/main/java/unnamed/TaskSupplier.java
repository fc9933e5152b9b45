/*
 * One method; what get returns, and when, depends on the implementation.
 */
package unnamed;

/**
 * Supplies the value of a deferred task when it runs.
 */
public interface TaskSupplier {
    Object get();
}
