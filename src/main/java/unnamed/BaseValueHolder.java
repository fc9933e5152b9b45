/*
 * Abstract message base whose subclasses start with defaultValue set to ValueSet.DEFAULT.
 */
package unnamed;

public abstract class BaseValueHolder extends ProtoMessageBase {
    protected ValueSet defaultValue = ValueSet.DEFAULT;
}
