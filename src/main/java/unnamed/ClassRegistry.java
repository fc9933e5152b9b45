/*
 * Registers a Class with its Converter and returns a ClassRegistry, so calls can be chained.
 */
package unnamed;

public interface ClassRegistry {
    ClassRegistry register(Class type, Converter accessor);
}
