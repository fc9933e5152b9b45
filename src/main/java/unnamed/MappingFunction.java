/*
 * With one abstract method, a lambda or method reference can stand in for it.
 */
package unnamed;

/** Maps an object to another, such as a bundle to the value it holds. */
public interface MappingFunction {
    Object apply(Object value);
}
