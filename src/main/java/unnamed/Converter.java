/*
 * A single encode method; failures while writing surface as IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes one kind of object, field by field, into the context it is given (a ValueWriter).
 */
public interface Converter {
    void encode(Object value, Object context) throws IOException;
}
