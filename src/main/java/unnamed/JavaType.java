/*
 * Enumerates the value types a protobuf field can hold.
 */
package unnamed;

/**
 * The Java type a protobuf field's values have.
 */
public enum JavaType {
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    STRING,
    BYTE_STRING,
    ENUM,
    MESSAGE
}
