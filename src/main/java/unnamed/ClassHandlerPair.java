/*
 * Holds a Class and a TypeHandler together in two final public fields that the constructor sets
 * once.
 */
package unnamed;

public final class ClassHandlerPair {
    public final Class type;
    public final TypeHandler handler;

    public ClassHandlerPair(Class verifier, TypeHandler handler) {
        this.type = verifier;
        this.handler = handler;
    }
}
