/*
 * An immutable value: its three final fields are set once by the constructor, and it has no
 * behaviour of its own.
 */
package unnamed;

/**
 * Describes a protobuf extension field: its number, the Java type of its values, and whether
 * it is repeated.
 */
public final class ExtensionDescriptor {
    public final int number;
    public final JavaType liteType;
    public final boolean repeated;

    public ExtensionDescriptor(int number, JavaType liteType, boolean repeated) {
        this.number = number;
        this.liteType = liteType;
        this.repeated = repeated;
    }
}
