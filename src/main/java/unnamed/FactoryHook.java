/*
 * A single-method hook: every create() call yields the object a factory hands out.
 */
package unnamed;

/** Makes the object a factory hands out. */
public interface FactoryHook {
    Object create();
}
